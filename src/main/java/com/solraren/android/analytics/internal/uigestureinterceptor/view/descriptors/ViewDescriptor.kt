package com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors

import android.view.View
import com.solraren.android.analytics.internal.features.pathfilter.PathFilter
import com.solraren.android.analytics.internal.uigestureinterceptor.view.path.ViewPathBuilder
import com.solraren.android.internal.util.ViewResourceNames

/**
 * This class is responsible for holding information about a view:
 * * its readable path
 * * its resource name (or the one of its parent when the view has no id)
 */
internal class ViewDescriptor(view: View) : Descriptor {
    /**
     * An id of 0 means the view has none, so the parent's name is used; null when the parent is
     * not a View.
     */
    val viewName: String? = if (view.id != 0) {
        ViewResourceNames.getViewResourceName(view, null)
    } else {
        (view.parent as? View)?.let { ViewResourceNames.getViewResourceName(it, null) }
    }

    /**
     * Built once at construction and reused by getPath.
     */
    private val path: String = pathBuilder.build(view)
    override fun getPath(): String = path

    companion object {
        /**
         * One builder shared by every descriptor.
         */
        private val pathBuilder = ViewPathBuilder(PathFilter())
    }
}
