/*
 * An event with no data of its own: its builder hands type code 7 to the base builder, build wraps
 * that builder, and send only writes "Performance" to the SDK logger.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class PerformanceEvent extends AnalyticsEvent {

    public static final class PerformanceEventBuilder extends AnalyticsEvent.Builder {
        public PerformanceEventBuilder() {
            super(7);
        }

        @Override
        public final AnalyticsEvent build() {
            return new PerformanceEvent(this);
        }
    }

    public PerformanceEvent(PerformanceEventBuilder builder) {
        super(builder);
    }

    @Override
    public final void send() {
        AnalyticsEvent.Companion.getLogger().info("Performance");
    }
}
