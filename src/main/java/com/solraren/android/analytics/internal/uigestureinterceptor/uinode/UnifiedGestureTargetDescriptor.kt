/*
 * Describes a UI node by its ancestry. The description walks from the node up through its parents,
 * then joins each node's text content from the root down.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import android.view.View
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.Descriptor
import com.solraren.android.core.communication.analytics.model.UiNodeData
import com.solraren.android.internal.util.ViewResourceNames

/**
 * A [Descriptor] implementation for unified [UiNodeData]s.
 */
internal class UnifiedGestureTargetDescriptor(uiNode: UiNodeData) : Descriptor {

    override val description: String
    init {
        if (uiNode is ViewNode) {
            when {
                uiNode.view.id != 0 -> ViewResourceNames.getViewResourceName(uiNode.view, defaultValue = "null")
                else -> (uiNode.view.parent as? View)?.let { parent ->
                    ViewResourceNames.getViewResourceName(parent, defaultValue = null)
                }
            }
        }

        // For root A, parent B and node C, this gives the texts of A, B and C joined as "A>B>C".
        // The node itself is always the last entry.
        description = generateSequence<UiNodeData>(uiNode) { it.parent }
            .toList()
            .asReversed()
            .joinToString(transform = NodeSelector, separator = ">")
    }
}
