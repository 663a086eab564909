/*
 * Store of AnalyticsEvent builders that can create, test for and remove entries.
 */
package com.solraren.android.core.communication.analytics;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;
import com.solraren.android.core.communication.heap.HeapReporter;

import kotlin.coroutines.Continuation;

public interface AnalyticsRepository {

    AnalyticsEvent.Builder createEvent(boolean paused);

    boolean contains(AnalyticsEvent.Builder event);

    boolean remove(AnalyticsEvent.Builder event);

    /**
     * Kotlin suspend-style: the Continuation receives the result, and the Object return is either
     * the result or the coroutine suspension marker.
     */
    Object fetchEvents(HeapReporter heapReporter, AnalyticsEvent heapEvent, Continuation continuation);

}
