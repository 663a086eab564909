package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import androidx.core.util.g
import com.solraren.android.analytics.internal.model.ViewNode

/**
 * Holds the view filter and node factory used together during a search.
 */
internal class ViewSearchContext(
    val viewFilter: g,
    val context: ViewNode.NodeFactory,
)
