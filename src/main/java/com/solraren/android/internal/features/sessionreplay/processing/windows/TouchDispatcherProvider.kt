/*
 * Builds a touch interceptor that first reports each motion event to onMotionEvent, then hands it
 * to the window's normal dispatch and returns that result, so touches are observed but not
 * consumed.
 */
package com.solraren.android.internal.features.sessionreplay.processing.windows

import curtains.TouchEventInterceptor

internal class TouchDispatcherProvider(val callbacks: WindowCallbacks) : () -> TouchEventInterceptor {
    override operator fun invoke(): TouchEventInterceptor {
        return TouchEventInterceptor { motionEvent, superDispatchTouchEvent ->
            callbacks.onMotionEvent(motionEvent)
            return@TouchEventInterceptor superDispatchTouchEvent(motionEvent)
        }
    }
}
