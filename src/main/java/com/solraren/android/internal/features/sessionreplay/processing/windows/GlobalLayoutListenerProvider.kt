/*
 * Builds a global-layout listener that forwards every layout pass of the observed view tree to the
 * onLayout callback of its WindowCallbacks.
 */
package com.solraren.android.internal.features.sessionreplay.processing.windows

import android.view.ViewTreeObserver

internal class GlobalLayoutListenerProvider(val callbacks: WindowCallbacks) : () -> ViewTreeObserver.OnGlobalLayoutListener {
    override operator fun invoke(): ViewTreeObserver.OnGlobalLayoutListener {
        return ViewTreeObserver.OnGlobalLayoutListener { callbacks.onLayout() }
    }
}
