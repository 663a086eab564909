/*
 * Batch sink exposing a public screen-event flag. Adding an event leaves the flag untouched, and
 * each flush resets it to false.
 */
package com.solraren.android.internal.features.sessionreplay.processing.url

import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.android.internal.features.sessionreplay.processing.batch.EventBatchSink

internal class EtrScreenEventTracker : EventBatchSink {
    var hasScreenEvent: Boolean =
        false

    override fun flush() {
        hasScreenEvent = false
    }

    override fun add(event: SessionEvent) = Unit
}
