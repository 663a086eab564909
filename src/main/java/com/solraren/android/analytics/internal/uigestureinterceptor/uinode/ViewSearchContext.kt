/*
 * Groups a view predicate with a node factory so they can be passed together during a view search.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import android.view.View
import androidx.core.util.Predicate
import com.solraren.android.analytics.internal.model.ViewNode

internal class ViewSearchContext(
    val viewFilter: Predicate<View>,
    val context: ViewNode.NodeFactory,
)
