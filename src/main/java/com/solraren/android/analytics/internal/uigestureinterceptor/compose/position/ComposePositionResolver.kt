/*
 * Resolves no heatmap position for taps on Compose targets; every path returns null. The resolver
 * first checks two feature flags, "heatmap" and "heatmap_compose". When either is off, it stops
 * before doing any work. When both are on, it logs the tapped view and the screen coordinates. It
 * then reads the target's callback as a Compose view node, and returns null whether or not that
 * cast succeeds.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose.position

import com.solraren.android.analytics.internal.model.data.Position
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy.ComposeViewNodeBase
import com.solraren.android.analytics.internal.uigestureinterceptor.view.position.PositionResolver
import com.solraren.android.core.SdkCore
import com.solraren.android.core.features.config.FeatureConfig
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.DeviceInfo

internal class ComposePositionResolver(
        private val deviceInfo: DeviceInfo,
) : PositionResolver {

    private val logger = Logger("TargetPositionResolverCompose")


    /**
     * Always gives null, so any caller must treat a missing position as the normal result.
     */
    override fun resolvePosition(gestureTarget: GestureTarget, xOnScreen: Int, yOnScreen: Int): Position? {
        // If one of the features is disabled don't compute the position.
        if (!FeatureConfig.isFeatureEnabled(SdkCore.getInstance(), "heatmap") ||
                !FeatureConfig.isFeatureEnabled(SdkCore.getInstance(), "heatmap_compose")) {
            return null
        }

        logger.debug("Tap ${gestureTarget.view::class.java.simpleName}, $xOnScreen, $yOnScreen")
        // Get the node
        val node = gestureTarget.callback as? ComposeViewNodeBase ?: return null

        return null
    }
}
