/*
 * Tracks the display size and tells registered listeners when it changes, and passes low-memory
 * signals on to the tracking state manager's cache handler. The constructor reads the current
 * resolution into screenWidth and screenHeight. Each later configuration change reads the size
 * again, but only while the "exposure_metrics" flag is on, and compares it with the stored values.
 * Listeners are called only when the width or height actually differs. All reads go through the
 * shared DisplayMetrics instance, which is filled in place.
 */
package com.solraren.android.analytics.internal.listeners

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import com.solraren.android.core.SdkCore
import com.solraren.android.core.features.config.FeatureConfig
import com.solraren.android.internal.runtime.TrackingStateManager

internal class ScreenSizeListener(
    private val trackingStateManager: TrackingStateManager,
    private val application: Application,
    private val metrics: DisplayMetrics,
) : ComponentCallbacks {

    /**
     * Listeners are notified in the order they were added, each with the new width and height in
     * pixels.
     */
    val sizeListeners = ArrayList<SizeChangeListener>()

    /**
     * Both dimensions stay 0 if the window service is not a WindowManager at construction, so the
     * first successful read in onConfigurationChanged counts as a change.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    init {
        val resolution = (application.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let { windowManager ->
            windowManager.defaultDisplay.getMetrics(metrics)
            metrics.widthPixels to metrics.heightPixels
        }
        resolution?.let { (width, height) ->
            screenWidth = width
            screenHeight = height
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Size changes are only reported while the exposure metrics feature is enabled
        if (!FeatureConfig.isFeatureFlagEnabled(SdkCore.getInstance(), "exposure_metrics")) {
            return
        }

        val resolution = (application.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.let { windowManager ->
            windowManager.defaultDisplay.getMetrics(metrics)
            metrics.widthPixels to metrics.heightPixels
        }

        // For example, rotating from 1080x2400 to 2400x1080 fails the equality check and notifies
        // listeners, while a change that keeps the size, such as a locale switch, notifies no one.
        resolution?.let { (width, height) ->
            if (screenWidth != width || screenHeight != height) {
                screenWidth = width
                screenHeight = height

                for (sizeChangeListener in sizeListeners) {
                    sizeChangeListener.onSizeChanged(width, height)
                }
            }
        }
    }

    override fun onLowMemory() {
        // The safe call makes this a no-op when no low-memory handler is set.
        trackingStateManager.lowMemoryHandler?.clearCaches()
    }

    interface SizeChangeListener {
        fun onSizeChanged(displayWidth: Int, displayHeight: Int)
    }
}
