/*
 * Adapts a plain View to BaseScroller. It reads and changes the view's scrollX and scrollY and
 * reports the view's on-screen content area in visibleRect. Each scroll call suspends until the
 * next frame after the move, so the caller resumes only after a frame has followed it.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodescroller

import android.view.View
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.ViewWaiters
import com.solraren.android.core.communication.analytics.model.BaseScroller

internal class ViewNodeScroller(
    private val view: View,
) : BaseScroller() {
    override fun getScrollX(): Int = view.scrollX

    override fun getScrollY(): Int = view.scrollY

    override suspend fun scrollBy(
        x: Int,
        y: Int,
    ) {
        view.scrollBy(x, y)
        ViewWaiters.awaitNextFrame(view)
    }

    override suspend fun scrollTo(
        x: Int,
        y: Int,
    ) {
        view.scrollTo(x, y)
        ViewWaiters.awaitNextFrame(view)
    }

    override fun updateVisibleRect() {
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        // Padding is excluded so the rect covers only the content area. For example, location (40,
        // 300), width 1000 and padding 16 on each side give left 56 and right 1024.
        val visibleLeft = location[0] + view.paddingLeft
        val visibleTop = location[1] + view.paddingTop
        val visibleRight = location[0] + view.width - view.paddingRight
        val visibleBottom = location[1] + view.height - view.paddingBottom

        val displayMetrics = view.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val clampedLeft = visibleLeft.coerceIn(0, screenWidth)
        val clampedTop = visibleTop.coerceIn(0, screenHeight)
        val clampedRight = visibleRight.coerceIn(0, screenWidth)
        val clampedBottom = visibleBottom.coerceIn(0, screenHeight)

        // The rect is empty when clamping leaves no area, such as when the view lies entirely
        // above or to the left of the screen.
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
    }
}
