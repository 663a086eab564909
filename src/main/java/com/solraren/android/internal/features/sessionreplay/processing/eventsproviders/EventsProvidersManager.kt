/*
 * Buffers session events in a thread-safe list that producers add to and a consumer drains in one
 * step.
 */
package com.solraren.android.internal.features.sessionreplay.processing.eventsproviders

import com.solraren.android.internal.features.sessionreplay.event.SessionEvent

internal class EventsProvidersManager {
    private val events: ArrayList<SessionEvent> = ArrayList()

    @Synchronized
    fun takeEvents(): List<SessionEvent> {
        // The copy and clear run under one lock, so a concurrent addEvent lands in either this
        // result or the next one, never lost.
        val result = events.toList()
        events.clear()
        return result
    }

    @Synchronized
    fun addEvent(event: SessionEvent) {
        events.add(event)
    }
}
