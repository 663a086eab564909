/*
 * Converts a tap's screen coordinates into a heatmap Position for a unified gesture target. The
 * resolver reads the node from the target's payload and walks the node's ancestors for scroll
 * information. When a main scroller is found, the tap is expressed relative to that scroller's
 * bounds plus its scroll offset, together with a flag. Otherwise the raw screen coordinates are
 * tagged "[root]". Every coordinate is converted with the device's density before it is stored.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.model.data.Position
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.view.position.PositionResolver
import com.solraren.android.core.SdkCore
import com.solraren.android.core.features.config.FeatureConfig
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.DeviceInfo

internal class UnifiedTargetPositionResolver(
    private val deviceInfo: DeviceInfo,
) : PositionResolver {

    private val logger = Logger("UnifiedTargetPositionResolver")

    /**
     * Returns null when the callback is not a unified payload. It also returns null when the main
     * scroller is not a view and either heatmap flag is off.
     */
    override fun resolvePosition(gestureTarget: GestureTarget, xOnScreen: Int, yOnScreen: Int): Position? {
        logger.debug("Tap ${gestureTarget.view::class.java.simpleName}, $xOnScreen, $yOnScreen")
        // Get the node
        val node = gestureTarget.callback as? UnifiedGestureTargetPayload ?: return null

        // Let's build the list of ancestors
        val ancestors = generateSequence(node.node) { it.parent }.toList()
        val scrollers = ancestors.filter { it.scrollMetrics != null }.toList()

        logger.debug("Parent scrollers: ${scrollers.joinToString()}")

        // Because the list runs outward, lastOrNull picks the outermost ancestor marked as the
        // main scroller.
        val mainScroll = scrollers.lastOrNull { itor -> itor.scrollMetrics?.isMain == true }
        val scroller = mainScroll?.scrollMetrics

        return if (mainScroll != null && scroller != null) {
            val pos = mainScroll.bounds
            val msLeft = pos.left
            val msTop = pos.top
            val msView = if (mainScroll is ViewNode) {
                mainScroll.view::class.java.simpleName
            } else {
                // Only non-view scrollers are gated by these flags. A view-based scroller computes
                // its position even when the flags are off.
                if (!FeatureConfig.isFeatureEnabled(SdkCore.getInstance(), "heatmap")
                  || !FeatureConfig.isFeatureEnabled(SdkCore.getInstance(), "heatmap_compose")
                ) {
                    return null
                }
                "${mainScroll.name} / ${mainScroll.tag}"
            }
            val sX = scroller.scrollX
            val sY = scroller.scrollY
            // For example, a tap at x 500, in a scroller whose left edge is 100 and that is
            // scrolled 300, gives content x 700 before density conversion.
            val cX = deviceInfo.toDensityCoordinate(xOnScreen - msLeft + sX)
            val cY = deviceInfo.toDensityCoordinate(yOnScreen - msTop + sY)

            logger.debug("Final pos $cX, $cY inside $msView: pos $msLeft, $msTop / scroll $sX, $sY")

            // Compute the appropriate flag
            val flag = when {
                // A scrollable main scroller gets the discard marker when the tap-on-scrolling
                // switch is on. Otherwise its own flag is used, or "0" when it has none.
                scroller.isScrollable && FeatureConfig.isFeatureEnabled(SdkCore.getInstance(), "disable_analytics_tap_on_scrolling") -> "[cs_internal_discard]"
                else -> scroller.nullableFlag ?: "0"
            }
            Position(
                Position.Spec(
                    flag,
                    Position.Coordinates(cX, cY)
                )
            )
        } else {
            // With no main scroller, the coordinates are relative to the screen and are tagged
            // "[root]".
            val cX = deviceInfo.toDensityCoordinate(xOnScreen)
            val cY = deviceInfo.toDensityCoordinate(yOnScreen)

            logger.debug("Final pos $cX, $cY")
            Position(
                Position.Spec(
                    "[root]",
                    Position.Coordinates(cX, cY)
                )
            )
        }
    }
}
