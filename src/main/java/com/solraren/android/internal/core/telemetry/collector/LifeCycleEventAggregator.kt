/*
 * Keeps one lifecycle event per key and folds repeated keys into the stored event through merge;
 * the clock parameter defaults to system time.
 */
package com.solraren.android.internal.core.telemetry.collector

import com.solraren.android.internal.core.telemetry.event.AppLifeCycleEvent

internal class LifeCycleEventAggregator(private val currentTime: () -> Long = CurrentTimeSupplier) {

    // region Attributes

    private val eventsByKey = mutableMapOf<String, AppLifeCycleEvent>()

    private var lastUpdateTime: Long = 0

    // endregion

    // region Public methods

    fun recordEvent(newEvent: AppLifeCycleEvent) {
        // A repeated key stores the merge of the old and new event, and merge must return an
        // AppLifeCycleEvent or the cast throws; the run branch executes only when the key is
        // absent.
        eventsByKey[newEvent.key]?.let { existingEvent ->
            eventsByKey[newEvent.key] = existingEvent.merge(newEvent) as AppLifeCycleEvent
        } ?: run {
            eventsByKey[newEvent.key] = newEvent
        }
    }

    // endregion
}
