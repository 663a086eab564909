/*
 * Carries the node chosen for a gesture as the target's callback. Being a data class, two payloads
 * are equal when their nodes are equal.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.core.communication.analytics.model.UiNodeData

internal data class UnifiedGestureTargetPayload(

    val node: UiNodeData,

) : GestureTarget.ActionEventCallback
