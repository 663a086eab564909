/*
 * Abstract class with no members of its own; concrete subclasses must implement
 * GestureTarget.ActionEventCallback.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy;

import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget;

public abstract class ComposeViewNodeBase implements GestureTarget.ActionEventCallback {}
