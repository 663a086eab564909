/*
 * Wraps a single Android View as a UiNodeData so the UI tree can be walked and measured. Parent
 * and child nodes come from the shared NodeFactory, and each call builds fresh wrappers. Index,
 * path and scrollability are worked out lazily once per node, then cached. getScrollMetricsFor
 * creates a scroll watcher and stores it in a view tag, while getScrollMetrics and isInteractive
 * look it up through ScrollWatcherController.
 */
package com.solraren.android.analytics.internal.model

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.solraren.android.ViewTagKeys
import com.solraren.android.analytics.internal.exposuremetrics.scroll.GenericScrollWatcher
import com.solraren.android.analytics.internal.exposuremetrics.scroll.RecyclerViewScrollWatcher
import com.solraren.android.analytics.internal.exposuremetrics.scroll.ScrollWatcherController
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodescroller.VerticalUiNodeScroller
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodescroller.ViewNodeScroller
import com.solraren.android.analytics.internal.features.pathfilter.PathFilter
import com.solraren.android.analytics.internal.uigestureinterceptor.view.path.ViewPathBuilder
import com.solraren.android.core.communication.analytics.exposuremetrics.scroll.ScrollExposure
import com.solraren.android.core.communication.analytics.model.UiNodeData
import com.solraren.android.core.communication.analytics.model.UiNodeScroller
import com.solraren.android.core.communication.compose.ComposeViewFilter
import com.solraren.android.core.utils.Debouncer
import com.solraren.android.core.utils.ThrowableUtils
import com.solraren.android.core.utils.ViewFilter

internal class ViewNode(private val settings: NodeFactory, private val view: View) : UiNodeData {

    class NodeFactory(
        composeFilter: ComposeViewFilter,
        val enabled: Boolean,
    ) {

        internal val pathDescriptor = ViewPathBuilder(PathFilter())

        val classResolver = ClassResolver()

        /**
         * Scratch buffer used by getBounds on every node from this factory. getBounds copies the
         * values out right after filling it, so the array only ever holds the latest call's
         * position.
         */
        val location = IntArray(2)

        fun createNode(view: View): UiNodeData {
            return ViewNode(this, view)
        }
    }

    class ClassResolver

    /**
     * Computed once and reported through getType. It falls back to 0 when the view is detached or
     * its parent is not a ViewGroup.
     */
    private val indexInParent: Int by lazy {
        view.parent?.let { (it as? ViewGroup)?.let { parent -> settings.pathDescriptor.indexInParent(view, parent) } }
            ?: 0
    }

    private val path: String by lazy {
        buildString {
            settings.pathDescriptor.appendPath(view, this, false)
        }
    }

    /**
     * This is false when hasChildren is true and null otherwise; this code never yields true.
     */
    private val hiddenByMenu: Boolean? by lazy {
        if (hasChildren()) false else null
    }

    /**
     * Only ScrollView, NestedScrollView and RecyclerView can count as scrollable. A RecyclerView
     * named like NavigationMenuView, or one belonging to ViewPager2, gives false.
     */
    private val scrollable: Boolean by lazy {
        when (view) {
            is ScrollView, is NestedScrollView, is RecyclerView -> {
                !ThrowableUtils.isNamed(view, NAVIGATION_MENU_VIEW_CLASS_NAME) && !isViewPager(view)
            }

            else -> {
                false
            }
        }
    }

    override fun getName(): String = view.javaClass.simpleName

    override fun getTag(): Any = view

    /**
     * Turns the screen position plus the size into absolute bounds. For example, a view at (100,
     * 200) that is 50 wide and 30 tall gives Rect(100, 200, 150, 230).
     */
    override fun getBounds(): Rect {
        return Rect().also {
            view.getLocationOnScreen(settings.location)
            it.left = settings.location[0]
            it.top = settings.location[1]
            it.right = it.left + view.width
            it.bottom = it.top + view.height
        }
    }

    override fun hasChildren(): Boolean {
        return ViewFilter.shouldSkip(view)
    }

    override fun getChildren(): List<UiNodeData> {
        // One new node per child, in the order of the child indexes. Views that are not ViewGroups
        // have no children.
        return when (view) {
            is ViewGroup -> {
                (0 until view.childCount).map { pos ->
                    settings.createNode(view.getChildAt(pos))
                }
            }

            else -> {
                emptyList()
            }
        }
    }

    override fun getParent(): UiNodeData? {
        // Climbing stops at the window's DecorView, matched by class text. A parent that is not a
        // View also ends the chain with null.
        if (view.javaClass.toString().contains("DecorView")) return null
        return view.parent?.let { (it as? View)?.let { parent -> settings.createNode(parent) } }
    }

    override fun isEnabled(): Boolean {
        // A node counts as enabled only when the view is clickable and also has a click listener.
        return view.isClickable && view.hasOnClickListeners()
    }

    override fun isVisible(): Boolean {
        return view.visibility == View.VISIBLE
    }

    override fun isHidden(): Boolean {
        return false
    }

    /**
     * @return Scroll information for this ui node,
     * if a scroll watcher has already been created for it.
     */
    override fun getScrollMetrics(): ScrollExposure? {
        return ScrollWatcherController.getScrollWatcher(view)
    }

    /**
     * @return Scroll information for this ui node,
     * if it is scrollable, when we create a scroll watcher for it.
     * @param debouncer limiting the rate to update metrics
     */
    override fun getScrollMetricsFor(debouncer: Debouncer): ScrollExposure? {
        // Every call makes a new watcher and replaces the one in the view's tag. RecyclerViews get
        // the RecyclerView-specific watcher. Non-scrollable views get null and their tag is left
        // as it was.
        if (scrollable) {
            val watcher = if (view is RecyclerView) {
                RecyclerViewScrollWatcher(view, debouncer)
            } else {
                GenericScrollWatcher(view, debouncer)
            }
            view.setTag(ViewTagKeys.scrollWatcher, watcher)
            return watcher
        }
        return null
    }

    override fun getTextContent(): String {
        return path
    }

    override fun getZIndex(): Int? {
        // A z-index exists only for direct children of a ViewPager2 RecyclerView, where it is the
        // child's position among its siblings. All other views get null.
        return view.parent?.let {
            if (it is ViewGroup && isViewPager(it)) {
                settings.pathDescriptor.indexInParent(view, it)
            } else {
                null
            }
        }
    }

    override fun getIdentifier(): Int? {
        // For a pager RecyclerView, the current item is read from its parent by reflection. A
        // missing method gives null through the safe call. Any exception, or a result that is not
        // an Int, also gives null.
        if (isViewPager(view)) {
            return try {
                currentItemMethod?.invoke(view.parent) as? Int
            } catch (t: Throwable) {
                null
            }
        }
        return null
    }

    override fun getType(): Int {
        return indexInParent
    }

    override fun getTimestamp(): Long {
        // Returns the view's identity hash code, not a time value.
        return System.identityHashCode(view).toLong()
    }

    override fun getNullableFlag(): Boolean? {
        return hiddenByMenu
    }

    override fun isInteractive(): Boolean {
        return ScrollWatcherController.hasScrollWatcher(view)
    }

    override fun isScrollable(): Boolean {
        return scrollable
    }

    override fun getDescriptor(): UiNodeScroller? {
        return when (view) {
            is ScrollView, is NestedScrollView -> {
                // A scroller is offered only if the content can move down (1) or up (-1).
                if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
                    ViewNodeScroller(view)
                } else {
                    null
                }
            }

            is RecyclerView -> {
                // This applies the same pager and navigation-menu exclusions as scrollable, plus
                // the vertical scroll check.
                if ((view.canScrollVertically(1) || view.canScrollVertically(-1)) &&
                    !isViewPager(view) &&
                    !ThrowableUtils.isNamed(view, NAVIGATION_MENU_VIEW_CLASS_NAME)
                ) {
                    VerticalUiNodeScroller(this)
                } else {
                    null
                }
            }

            else -> {
                null
            }
        }
    }

    private fun isViewPager(view: View): Boolean {
        // The match is on a name prefix, so nested classes declared inside ViewPager2, whose names
        // carry a $ suffix, also match.
        return view is RecyclerView && view.javaClass.name.startsWith("androidx.viewpager2.widget.ViewPager2")
    }

    private companion object {
        const val NAVIGATION_MENU_VIEW_CLASS_NAME = "NavigationMenuView"

        // Resolved reflectively; null when the method cannot be found.
        private val currentItemMethod = try {
            ViewPager2::class.java.getMethod("getCurrentItem")
        } catch (t: Throwable) {
            null
        }
    }
}
