/*
 * Builds a pre-draw listener that calls onDraw before each draw of the view tree and returns true
 * so that the draw goes ahead.
 */
package com.solraren.android.internal.features.sessionreplay.processing.windows

import android.view.ViewTreeObserver

internal class PreDrawListenerProvider(val callbacks: WindowCallbacks) : () -> ViewTreeObserver.OnPreDrawListener {
    override operator fun invoke(): ViewTreeObserver.OnPreDrawListener {
        return ViewTreeObserver.OnPreDrawListener {
            callbacks.onDraw()
            return@OnPreDrawListener true
        }
    }
}
