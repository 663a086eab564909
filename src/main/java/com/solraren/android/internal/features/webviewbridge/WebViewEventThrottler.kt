/*
 * Limits events of tracked types to 20 per screen: each call counts the event, and once a type has
 * reached 20 since the last screen change, further calls report it as throttled. Untracked types
 * are never counted or throttled.
 */
package com.solraren.android.internal.features.webviewbridge

import com.solraren.android.core.communication.ScreenTracker
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEvent

internal class WebViewEventThrottler(private val screenViewTracker: ScreenTracker) {
    private val eventCounts: MutableMap<Int, Int> = mutableMapOf()

    fun isEventThrottled(eventType: Int): Boolean {
        val shouldCheckForCap = trackedEventTypes.contains(eventType)
        if (!shouldCheckForCap) return false

        // Counts are per screen: start over once the screen changed
        if (screenViewTracker.hasScreenChanged()) {
            eventCounts.clear()
            screenViewTracker.saveScreenNumber()
        }

        val currentCount = eventCounts[eventType] ?: 0
        eventCounts[eventType] = currentCount + 1
        // Compares the count from before this call, so calls one to twenty return false and the
        // twenty-first returns true.
        return currentCount >= EVENT_THRESHOLD
    }

    companion object {
        private const val EVENT_THRESHOLD = 20

        private val trackedEventTypes = listOf(
            25,
            26,
            21,
            SessionReplayBaseEvent.EventType.CUSTOM_ERROR.number,
            SessionReplayBaseEvent.EventType.JS_ERROR.number,
            SessionReplayBaseEvent.EventType.NETWORK_REQUEST_METRIC.number
        )
    }
}
