/*
 * Holds one predicate over views as its only field.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.view.touchtarget

import android.view.View
import androidx.core.util.Predicate

internal class ViewFilterHolder(val viewFilter: Predicate<View>)
