package com.solraren.android.analytics.internal.uigestureinterceptor.view

import android.view.View
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureActionEventFactory
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureActionEventFactory.GestureRequest
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.NodeList

/**
 * This class is responsible for finding the view that should be used as the target of a gesture.
 */
internal class ClickableTargetResolver : GestureActionEventFactory {

    /**
     * Only view-target requests resolve. Other request kinds, and lists with no view still
     * referenced, give null.
     */
    override fun resolve(request: GestureRequest): GestureTarget? {
        if (request is GestureRequest.ViewTargetRequest) {
            val tapTarget: View? = extractBestCandidateTarget(request.nodeList)
            return tapTarget?.let { target ->
                GestureTarget(
                    target,
                    GestureTarget.TAP,
                    !(target.isClickable && target.hasOnClickListeners())
                )
            }
        } else {
            return null
        }
    }

    /**
     * Walks from the tail, so later-collected candidates win. A clickable view is preferred;
     * otherwise the latest one still referenced is used.
     */
    private fun extractBestCandidateTarget(targetsList: NodeList): View? {
        // first try to find a clickable view, walking the candidates from the tail
        var target: View? = null
        var node = targetsList.tail
        while (node != null) {
            val view = node.value.get() as View?
            if (view != null && isClickableView(view)) {
                target = view
                break
            }
            node = node.previous
        }

        // if not found, then fallback to the first view from the tail that is still referenced
        if (target == null) {
            // Second pass over the same list, dropping the clickable requirement.
            node = targetsList.tail
            while (node != null) {
                val view = node.value.get() as View?
                if (view != null) {
                    target = view
                    break
                }
                node = node.previous
            }
        }
        return target
    }

    companion object {
        @JvmStatic
        fun isClickableView(view: View?): Boolean = view?.isClickable == true
    }
}
