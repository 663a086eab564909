/*
 * Field-less analytics event for the app being shown. The builder passes constant 1 to the base
 * builder, build wraps it in a new event, and send logs the fixed text App show.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class AppShowEvent extends AnalyticsEvent {

    public final static class AppShowEventBuilder extends AnalyticsEvent.Builder {

        @Override
        public final AnalyticsEvent build() {
            return new AppShowEvent(this);
        }

        public AppShowEventBuilder() {
            super(1);
        }
    }

    public AppShowEvent(AppShowEventBuilder appShowEventBuilder) {
        super(appShowEventBuilder);
    }

    @Override
    public final void send() {
        // Send only writes this fixed line, since the event holds no data of its own.
        AnalyticsEvent.Companion.getLogger().info("App show");
    }
}
