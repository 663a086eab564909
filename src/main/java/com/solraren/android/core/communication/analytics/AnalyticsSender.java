/*
 * Converts event builders into builders and sends finished events. Sending uses a suspend-style
 * Continuation and an Object return.
 */
package com.solraren.android.core.communication.analytics;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

import kotlin.coroutines.Continuation;

public interface AnalyticsSender {
    AnalyticsEvent.Builder convert(AnalyticsEvent.Builder event);

    Object send(AnalyticsEvent event, Continuation continuation);
}
