/*
 * Listener given an event builder when an event is recorded, and an AnalyticsSender through
 * onBatch.
 */
package com.solraren.android.core.communication.analytics;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public interface AnalyticsListener {
    void onEventRecorded(AnalyticsEvent.Builder event);

    void onBatch(AnalyticsSender batch);
}
