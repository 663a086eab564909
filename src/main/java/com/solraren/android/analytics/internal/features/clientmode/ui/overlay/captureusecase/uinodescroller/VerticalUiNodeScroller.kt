/*
 * Drives a RecyclerView-backed node for vertical capture scrolling. prepareScroll records the
 * list's on-screen content area in visibleRect and snapshots the layout manager state. scrollBy
 * and scrollTo move the list and suspend until a layout pass has run. restoreState applies the
 * snapshot once. The snapshot is shared between prepareScroll and restoreState, so a restore only
 * has an effect after a prepare, and a second restore does nothing.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodescroller

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.ViewWaiters
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.core.communication.analytics.model.VerticalLazyScroller
import com.solraren.android.core.features.logging.Logger

internal class VerticalUiNodeScroller(
    viewNode: ViewNode,
) : VerticalLazyScroller(viewNode) {
    private var savedState: Parcelable? = null
    private val logger = Logger("VerticalLazyUiNodeScroller")
    /**
     * Construction throws ClassCastException if the node's view is not a RecyclerView.
     */
    private val recyclerView = viewNode.view as RecyclerView
    /**
     * A single buffer reused by every prepareScroll call, filled by getLocationOnScreen as x then
     * y.
     */
    private val location = IntArray(2)

    override suspend fun restoreState() {
        savedState?.let {
            recyclerView.layoutManager?.onRestoreInstanceState(it)
        }
        // The snapshot is cleared even when there is no layout manager, so each snapshot is
        // applied at most once.
        savedState = null
    }

    override suspend fun scrollBy(distance: Int) {
        logger.debug("scrollBy: $distance, start pos: ${recyclerView.computeVerticalScrollOffset()}")
        recyclerView.scrollBy(0, distance)
        // A layout pass is requested so that one follows the pixel scroll before the end offset is
        // logged.
        recyclerView.requestLayout()
        ViewWaiters.awaitLayout(recyclerView)
        logger.debug("scrollBy end pos: ${recyclerView.computeVerticalScrollOffset()}")
    }

    override suspend fun scrollTo(position: Int) {
        logger.debug("scrollTo: $position, start pos: ${recyclerView.computeVerticalScrollOffset()}")
        // scrollToPosition takes an adapter item position, not pixels, and the new offset only
        // appears after the next layout, hence the wait.
        recyclerView.scrollToPosition(position)
        ViewWaiters.awaitLayout(recyclerView)
        logger.debug("scrollTo end pos: ${recyclerView.computeVerticalScrollOffset()}")
    }

    override fun prepareScroll() {
        recyclerView.getLocationOnScreen(location)

        // Example: a list at screen (0, 100), 1080x1500, with no padding, on a 1080x2400 display
        // gives the rect (0, 100, 1080, 1600). A list placed at y = -200 would have its top
        // clamped to 0.
        val visibleLeft = location[0] + recyclerView.paddingLeft
        val visibleTop = location[1] + recyclerView.paddingTop
        val visibleRight = location[0] + recyclerView.width - recyclerView.paddingRight
        val visibleBottom = location[1] + recyclerView.height - recyclerView.paddingBottom

        val displayMetrics = recyclerView.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val clampedLeft = visibleLeft.coerceIn(0, screenWidth)
        val clampedTop = visibleTop.coerceIn(0, screenHeight)
        val clampedRight = visibleRight.coerceIn(0, screenWidth)
        val clampedBottom = visibleBottom.coerceIn(0, screenHeight)

        // A list that is fully off-screen clamps to zero width or zero height and is stored as an
        // empty rect.
        if (clampedRight > clampedLeft && clampedBottom > clampedTop) {
            visibleRect.set(
                clampedLeft,
                clampedTop,
                clampedRight,
                clampedBottom,
            )
        } else {
            visibleRect.setEmpty()
        }

        // Returns null when there is no layout manager, in which case restoreState has nothing to
        // apply.
        savedState = recyclerView.layoutManager?.onSaveInstanceState()
    }
}
