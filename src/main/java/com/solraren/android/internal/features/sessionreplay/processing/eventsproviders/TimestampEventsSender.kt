/*
 * Sends a single timestamp event straight to EventsToBatchProcessor as a one-element list,
 * bypassing the buffer kept in EventsProvidersManager.
 */
package com.solraren.android.internal.features.sessionreplay.processing.eventsproviders

import com.solraren.android.internal.features.sessionreplay.processing.batch.EventsToBatchProcessor
import com.solraren.android.internal.features.sessionreplay.processing.events.TimestampSrEvent

internal class TimestampEventsSender(
    private val eventsToBatchProcessor: EventsToBatchProcessor,
) {
    fun sendTimestamp(timestamp: Long) {
        eventsToBatchProcessor.processEvents(listOf(TimestampSrEvent(timestamp)))
    }
}
