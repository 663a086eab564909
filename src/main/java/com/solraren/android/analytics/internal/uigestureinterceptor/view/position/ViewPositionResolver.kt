package com.solraren.android.analytics.internal.uigestureinterceptor.view.position

import android.view.View
import com.solraren.android.analytics.internal.exposuremetrics.scroll.ScrollWatcherController
import com.solraren.android.analytics.internal.exposuremetrics.scroll.ViewScrollWatcher
import com.solraren.android.analytics.internal.model.data.Position
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.core.SdkCore
import com.solraren.android.core.communication.analytics.exposuremetrics.scroll.ScrollExposure
import com.solraren.android.core.features.config.FeatureConfig
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.DeviceInfo

internal class ViewPositionResolver(val deviceInfo: DeviceInfo) : PositionResolver {
    val logger = Logger("TargetPositionResolverForViews")

    override fun resolvePosition(gestureTarget: GestureTarget, x: Int, y: Int): Position? {
        // Find possible "scroll views" in the view hierarchy.
        // We start by getting the scroll positions relative to
        // the view hierarchy root, and change those to be relative to
        // the closest scrolling parent (it can be the tapped view itself if it's a scroll view)
        // and then we use those coordinates.
        var pos: Position? = null
        logger.debug("Tap ${gestureTarget.view.javaClass.simpleName}, $x, $y")
        var target: View? = gestureTarget.view
        val scrollers = mutableListOf<ScrollExposure>()
        // Collects scroll watchers from the tapped view up to the root, innermost first.
        while (target != null) {
            ScrollWatcherController.getScrollWatcher(target as? View)
                ?.let { scrollers.add(it) }
            target = target.parent as? View
        }

        logger.debug("Parent scrollers: ${scrollers.joinToString()}")
        // Reversed so the search starts at the outermost scroller; the first one reporting isMain
        // is chosen.
        val reversedScroller = scrollers.asReversed()
        val relevantScroller = reversedScroller.firstOrNull { it.isMain() }
        // null if the scroller is not a view scroller or its view is no longer referenced.
        val relevantTarget = (relevantScroller as? ViewScrollWatcher)?.viewRef?.get()

        if (relevantScroller != null && relevantTarget != null) {
            val contentOffset = IntArray(2)
            relevantTarget.getLocationOnScreen(contentOffset)
            // Screen position made relative to the scroller's content. Example: tap x 500,
            // scroller left edge 100, scrolled 300 gives 700 before density scaling.
            val finalX =
                deviceInfo.scaleToDensity(x - contentOffset[0] + relevantScroller.viewScrollX)
            val finalY =
                deviceInfo.scaleToDensity(y - contentOffset[1] + relevantScroller.viewScrollY)

            logger.debug(
                "Final pos $finalX, $finalY inside ${relevantTarget.javaClass.simpleName}: " +
                    "pos ${contentOffset[0]}, ${contentOffset[1]} / scroll ${relevantScroller.viewScrollX}, ${relevantScroller.viewScrollY}",
            )

            pos = Position(
                Position.Spec(
                    if (relevantScroller.wasRecentlyScrolled() &&
                        FeatureConfig.isEnabled(
                            SdkCore.getInstance(),
                            "disable_analytics_tap_on_scrolling",
                        )
                    ) {
                        // placeholder id for taps made while the view was scrolling
                        "[cs_internal_discard]"
                    } else {
                        relevantScroller.heatmapId ?: "0"
                    },
                    Position.Coordinates(finalX, finalY),
                ),
            )
        } else {
            // With no main scroller, or its view gone, coordinates stay screen-relative under
            // "[root]".
            val finalX = deviceInfo.scaleToDensity(x)
            val finalY = deviceInfo.scaleToDensity(y)

            logger.debug("Final pos $finalX, $finalY")

            pos = Position(
                Position.Spec(
                    "[root]",
                    Position.Coordinates(finalX, finalY),
                ),
            )
        }
        return pos
    }
}
