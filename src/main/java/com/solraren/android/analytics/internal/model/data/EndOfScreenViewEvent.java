/*
 * Field-less event marking the end of a screen view. Its builder passes constant 24 to the base
 * builder, and send logs only the class name as fixed text.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class EndOfScreenViewEvent extends AnalyticsEvent {

    public final static class EndOfScreenViewEventBuilder extends AnalyticsEvent.Builder {

        @Override
        public final AnalyticsEvent build() {
            return new EndOfScreenViewEvent(this);
        }

        public EndOfScreenViewEventBuilder() {
            super(24);
        }
    }

    public EndOfScreenViewEvent(EndOfScreenViewEventBuilder endOfScreenViewEventBuilder) {
        super(endOfScreenViewEventBuilder);
    }

    @Override
    public final void send() {
        // The message names no screen because the event stores none.
        AnalyticsEvent.Companion.getLogger().info("EndOfScreenViewEvent");
    }
}
