/*
 * Forwards events to SessionReplayHolder's manager, but only while a session replay instance
 * exists.
 */
package com.solraren.android.internal.features.sessionreplay.processing.eventsproviders

import com.solraren.android.internal.features.sessionreplay.SessionReplayHolder
import com.solraren.android.internal.features.sessionreplay.event.SessionEvent

internal object GlobalEventsQueue {
    fun addEvent(event: SessionEvent) {
        // With no instance the event is dropped silently and is not queued for later.
        if (SessionReplayHolder.instance != null) {
            SessionReplayHolder.eventsProvidersManager.addEvent(event)
        }
    }
}
