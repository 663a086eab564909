/*
 * Collects, during a view-hierarchy walk, every visible view whose on-screen bounds contain the
 * touch point, for which d0.R is true and ViewFilter.shouldSkip is false. Each match is appended
 * to the tail of the caller's doubly linked candidate list, so candidates stay in visit order.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.view.touchtarget

import android.view.View
import androidx.core.view.d0
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.NodeList
import com.solraren.android.analytics.internal.uigestureinterceptor.view.viewhierarchy.ViewHierarchyListener
import com.solraren.android.core.utils.ViewFilter

internal class TouchTargetCollector(private val candidates: NodeList, private val touchX: Int, private val touchY: Int) :
    ViewHierarchyListener {

    override fun onNode(node: Any) {
        // Throws ClassCastException if the walk passes a node that is not a View.
        val view = node as View
        if (view.visibility != View.VISIBLE) {
            return
        }

        val rect = IntArray(2)
        view.getLocationOnScreen(rect)
        val w = view.width
        val h = view.height
        val leftX = rect[0]
        val leftY = rect[1]
        // every view under the touch point is collected as a candidate to react to the touch
        if (touchX in leftX..(leftX + w) && touchY in leftY..(leftY + h)) {
            val compatForView = d0.R(view)
            if (!compatForView || ViewFilter.shouldSkip(view)) {
                // do nothing
            } else {
                // append the view at the tail of the candidate list
                val head = candidates.tail
                val newNode = NodeList.Node(view)
                candidates.tail = newNode
                // An empty list gets the new node as both head and tail.
                if (head == null) {
                    candidates.head = newNode
                } else {
                    newNode.previous = head
                    head.next = newNode
                }
            }
        }
    }
}
