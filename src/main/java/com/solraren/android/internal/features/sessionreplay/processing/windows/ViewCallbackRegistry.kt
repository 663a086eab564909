/*
 * Tracks the WindowCallbacks attached to each root view, unhooks their layout, pre-draw and touch
 * listeners when a view is removed, and lists the capturable views in drawing order.
 */
package com.solraren.android.internal.features.sessionreplay.processing.windows

import android.view.View
import android.view.ViewStub
import curtains.phoneWindow
import curtains.touchEventInterceptors

internal class ViewCallbackRegistry {
    val callbacksByView = mutableMapOf<View, WindowCallbacks>()

    fun removeWindowCallbacks(view: View) {
        synchronized(callbacksByView) {
            // A view that was never registered, or was already removed, leaves the map and its
            // listeners untouched.
            callbacksByView.remove(view)?.let { callbacks ->
                view.viewTreeObserver.removeOnGlobalLayoutListener(callbacks.globalLayoutListener)
                view.viewTreeObserver.removeOnPreDrawListener(callbacks.preDrawListener)
                view.phoneWindow?.touchEventInterceptors?.remove(callbacks.touchDispatcher)
            }
        }
    }

    fun removeAll() {
        // Kotlin's synchronized uses a reentrant monitor, so the nested removeWindowCallbacks
        // calls can take this same lock again.
        synchronized(callbacksByView) {
            // Iterate over a copy, as removing modifies the map
            callbacksByView.keys.toList().forEach { removeWindowCallbacks(it) }
        }
    }

    fun visibleViews(): List<View> {
        // Keeps attached, visible, non-empty views with an alpha of at least 0.001 that are not
        // ViewStubs, then sorts them by ascending z, so a view at z 0 comes before one at z 8.
        return callbacksByView.keys.filter { view ->
            view.isAttachedToWindow && view.visibility == View.VISIBLE &&
                view.width > 0 && view.height > 0 &&
                view.alpha >= 0.001 &&
                view !is ViewStub
        }.sortedWith(ViewZComparator())
    }

    /**
     * Comparator for sorting views according to their Z-order.
     */
    class ViewZComparator : Comparator<View> {
        override fun compare(v1: View, v2: View): Int {
            return compareValues(v1.z, v2.z)
        }
    }
}
