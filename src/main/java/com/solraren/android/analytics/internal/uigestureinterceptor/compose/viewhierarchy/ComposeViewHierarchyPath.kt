/*
 * Builds a text path for a tapped Compose element. The path joins the Android view path of the
 * hosting container with the Compose nodes collected from the session. All of the work happens
 * once, in the constructor.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy

import android.view.View
import com.solraren.android.analytics.internal.features.pathfilter.PathFilter
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.Descriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.view.path.ViewPathBuilder
import com.solraren.android.core.communication.compose.ComposeSession

internal class ComposeViewHierarchyPath(
    containerView: View,
    view: ComposeSession,
) : Descriptor {
    override val description: String

    init {
        // The container's view path comes first, then each collected node's text, all joined by
        // ">". For example, view path "A>B" with nodes n1 and n2 gives "A>B>n1>n2". With no nodes
        // the result is "A>B>", ending in a trailing separator.
        description = pathBuilder.build(containerView).let { viewPath ->
            val nodes = ArrayList<ComposeViewNodeBase>()
            ComposeViewHierarchyUtils.collectComposeNodes(view, nodes)
            arrayOf(viewPath, nodes.joinToString(">")).joinToString(">")
        }
    }

    private companion object {
        /**
         * One builder is shared by every instance, so it must not keep per-call state.
         */
        val pathBuilder = ViewPathBuilder(PathFilter())
    }
}
