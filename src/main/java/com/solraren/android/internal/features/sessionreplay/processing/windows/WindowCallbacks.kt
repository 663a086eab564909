/*
 * Groups the draw, layout and touch callbacks of one window and builds each listener lazily,
 * exactly once, so registration and removal get the same instance.
 */
package com.solraren.android.internal.features.sessionreplay.processing.windows

import android.view.MotionEvent

internal data class WindowCallbacks(
    val onDraw: () -> Unit,
    val onLayout: () -> Unit,
    val onMotionEvent: (MotionEvent) -> Unit
) {
    val touchDispatcher by lazy { TouchDispatcherProvider(this).invoke() }

    val preDrawListener by lazy { PreDrawListenerProvider(this).invoke() }

    val globalLayoutListener by lazy { GlobalLayoutListenerProvider(this).invoke() }
}
