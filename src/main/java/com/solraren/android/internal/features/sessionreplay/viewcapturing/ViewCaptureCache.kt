/*
 * Keeps up to 250 capture states keyed by a caller-supplied Long, and rebuilds a state only when
 * the cached one reports that it should be regenerated. Each call to getOrCreateState first hooks
 * a pre-draw listener onto the view. When the view redraws while dirty, that listener flags its
 * cached state, and the next call checks the flag. Listener and state are tied by key. The
 * listener is dropped when the view detaches, or when its state leaves the cache with no
 * replacement.
 */
package com.solraren.android.internal.features.sessionreplay.viewcapturing

import android.util.LruCache
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import com.solraren.android.core.features.logging.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal class ViewCaptureCache {

    private val logger = Logger("BitmapCapturer")
    private val pendingListeners = ConcurrentHashMap<Long, ViewTreeObserver.OnPreDrawListener>()
    private val stateCache = StateCache()

    fun getOrCreateState(
        view: View,
        key: Long,
        isMasked: Boolean
    ): ViewCaptureState {
        // Runs before the lookup, so every key seen while its view is attached gets a dirty
        // tracker, even when the cached state is reused.
        registerPreDrawListener(view, key)
        val cached = stateCache.get(key)
        val viewCaptureState =
            cached?.takeIf { !it.shouldRegenerate(isMasked) } ?: ViewCaptureState(
                WeakReference(view),
                logger,
                isMasked
            )

        // A reused state is already stored, and get has moved it to most recent. Only a newly
        // built state is put. A put that replaces an older state leaves the key's listener in
        // place, because entryRemoved then sees a non-null newValue.
        if (cached != viewCaptureState) {
            stateCache.put(key, viewCaptureState)
        }

        return viewCaptureState
    }

    fun clearAll() {
        // Evicted first, so entryRemoved still finds each key's listener to remove.
        stateCache.evictAll()
        pendingListeners.clear()
    }

    private fun registerPreDrawListener(view: View, key: Long) {
        if (pendingListeners.containsKey(key)) {
            // Listener already registered
            return
        }
        val viewRef = WeakReference(view)
        val onPreDrawListener =
            ViewTreeObserver.OnPreDrawListener {
                val currentView = viewRef.get()
                if (currentView != null && currentView.isDirty) {
                    stateCache.get(key)?.markDirty()
                }
                // Return true to allow the drawing pass.
                true
            }

        view.viewTreeObserver?.addOnPreDrawListener(onPreDrawListener)
        // A view that is not attached would never deliver a detach callback to clean up. So its
        // listener is removed at once and the key is not recorded, which lets the next call for
        // this key try again.
        if (ViewCompat.isAttachedToWindow(view)) {
            // We need to remove the listener when the view is detached
            view.addOnAttachStateChangeListener(DetachListener(view, this, key, view))
        } else {
            // If the view is not attached to window, we remove the listener
            view.viewTreeObserver?.removeOnPreDrawListener(onPreDrawListener)
            logger.debug("View $key listener removed")
            return
        }
        pendingListeners[key] = onPreDrawListener
    }

    private class DetachListener(
        private val attachedView: View,
        private val cache: ViewCaptureCache,
        private val key: Long,
        private val rootView: View,
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
        }

        override fun onViewDetachedFromWindow(view: View) {
            attachedView.removeOnAttachStateChangeListener(this)
            // remove returns null if eviction already cleared this key, so the listener is
            // unhooked only once.
            cache.pendingListeners.remove(key)?.let {
                rootView.viewTreeObserver?.removeOnPreDrawListener(it)
                cache.logger.debug("View $key listener removed")
            }
        }
    }

    private inner class StateCache : LruCache<Long, ViewCaptureState>(MAX_VIEW_CACHE_SIZE) {
        override fun entryRemoved(
            evicted: Boolean,
            key: Long,
            oldValue: ViewCaptureState,
            newValue: ViewCaptureState?
        ) {

            // A null newValue means eviction or removal, not a put replacing the entry, and only
            // then is the listener unhooked. If the view is already collected, the listener is
            // dropped from the map without being unhooked, and any exception is swallowed.
            if (newValue == null) {
                runCatching {
                    pendingListeners.remove(key)?.let { listener ->
                        oldValue.viewRef.get()?.let { view ->
                            view.viewTreeObserver?.removeOnPreDrawListener(listener)
                            logger.debug("View listener replaced")
                        }
                    }
                }
            }
        }
    }

    private companion object {
        private const val MAX_VIEW_CACHE_SIZE = 250
    }
}
