/*
 * Placeholder event with no fields. The builder passes constant -1 to the base builder, build
 * returns a new NoOpEvent, and send logs No Op.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class NoOpEvent extends AnalyticsEvent {

    public final static class NoOpEventBuilder extends AnalyticsEvent.Builder {

        @Override
        public final AnalyticsEvent build() {
            return new NoOpEvent(this);
        }

        public NoOpEventBuilder() {
            super(-1);
        }
    }

    public NoOpEvent(NoOpEventBuilder noOpEventBuilder) {
        super(noOpEventBuilder);
    }

    @Override
    public final void send() {
        // Nothing beyond this log line happens on send.
        AnalyticsEvent.Companion.getLogger().info("No Op");
    }
}
