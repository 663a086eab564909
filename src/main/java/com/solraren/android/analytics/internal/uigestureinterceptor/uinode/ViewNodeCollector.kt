/*
 * Collects the visible leaf nodes that lie under the screen point (x, y) into a caller-owned list
 * during a hierarchy walk. Nodes are appended in the order onNode is called.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import androidx.core.view.d0
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.uigestureinterceptor.view.viewhierarchy.ViewHierarchyListener
import com.solraren.android.core.communication.analytics.model.UiNodeData

/**
 * The list is shared with the caller and changed in place. This collector holds no other state.
 */
internal class ViewNodeCollector(
    private val nodes: ArrayList<UiNodeData>,
    private val x: Int,
    private val y: Int,
) : ViewHierarchyListener<UiNodeData> {

    override fun onNode(element: UiNodeData) {
        val node = element
        if (!node.isVisible) {
            return
        }

        if (node is ViewNode) {
            val location = IntArray(2)
            node.view.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val width = node.view.width
            val height = node.view.height
            // The test is inclusive on every side, so a tap at exactly left + width still counts
            // as a hit.
            if (x < left || x > left + width || y < top || y > top + height) {
                return
            }
        } else {
            // Nodes with a zero or negative width or height are rejected before the containment
            // test.
            if (node.bounds.width() <= 0 || node.bounds.height() <= 0 || !node.bounds.contains(x, y)) {
                return
            }
        }

        // View nodes are additionally checked on their view; other nodes pass
        val isVisible = if (node is ViewNode) d0.R(node.view) else true

        if (isVisible) {
            // Nodes that have children are skipped, so only the innermost hit elements are
            // recorded.
            if (!node.hasChildren) {
                nodes.add(node)
            }
        }
    }
}
