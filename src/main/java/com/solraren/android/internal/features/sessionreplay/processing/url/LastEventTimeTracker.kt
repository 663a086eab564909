/*
 * Batch sink holding the largest event timestamp added since the last flush, which resets it to 0.
 */
package com.solraren.android.internal.features.sessionreplay.processing.url

import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.android.internal.features.sessionreplay.processing.batch.EventBatchSink

internal class LastEventTimeTracker : EventBatchSink {
    var lastEventTime: Long = 0

    override fun flush() {
        lastEventTime = 0
    }

    override fun add(event: SessionEvent) {
        // Only a strictly greater timestamp replaces the stored value.
        if (event.timestamp > lastEventTime) {
            lastEventTime = event.timestamp
        }
    }
}
