/*
 * Turns a view-targeted gesture request into a GestureTarget. The target pairs an Android view
 * with the chosen node wrapped as its callback payload. Compose nodes have no view of their own,
 * so they borrow the view of the nearest ViewNode that comes before them in the request's node
 * list.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureActionEventFactory
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureRequest
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ValueDescriptor
import com.solraren.android.core.utils.reversedCopy

/**
 * The unified [GestureActionEventFactory] implementation for Views and Compose.
 */
internal class UnifiedGestureActionEventFactory(
        private val composeInterfaceProvider: ValueDescriptor,
) : GestureActionEventFactory {

    override fun createActionEvent(request: GestureRequest): GestureTarget? {
        if (request !is GestureRequest.ViewTargetRequest) {
            return null
        }

        val nodes = request.nodes
        // Picks the last enabled node. If none is enabled, it falls back to the last node of any
        // kind, and an empty list yields null.
        val firstNode = nodes.lastOrNull { node -> node.isEnabled } ?: nodes.lastOrNull() ?: return null
        // The injected flag is true only when the fallback chose a disabled node.
        val (targetView, injected) = if (firstNode is ViewNode) {
            firstNode.view to !firstNode.isEnabled
        } else {
            // Use the view of the first view node that follows the target in the reordered list
            val orderedNodes = reversedCopy(nodes)
            // Suppose the nodes are [V0, C1, C2] and C2 is chosen. The reversed list is [C2, C1,
            // V0], so the following nodes are [C1, V0] and the host is V0. indexOf finds the first
            // equal element, so duplicate nodes match their earliest copy.
            val followingNodes = orderedNodes.subList(orderedNodes.indexOf(firstNode) + 1, orderedNodes.size)
            composeInterfaceProvider.get()
            // With no ViewNode before the chosen node, the request produces no target.
            val hostNode = followingNodes.firstOrNull { node -> node is ViewNode } as? ViewNode
            (hostNode?.view ?: return null) to !firstNode.isEnabled
        }

        return GestureTarget(
                view = targetView,
                callback = UnifiedGestureTargetPayload(
                        node = firstNode,
                ),
                injected = injected
        )
    }
}
