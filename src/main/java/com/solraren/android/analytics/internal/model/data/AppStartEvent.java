/*
 * Field-less analytics event for app start. The builder passes constant 0 to the base builder,
 * build wraps it in a new event, and send logs the fixed text App start.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class AppStartEvent extends AnalyticsEvent {

    public final static class AppStartEventBuilder extends AnalyticsEvent.Builder {

        @Override
        public final AnalyticsEvent build() {
            return new AppStartEvent(this);
        }

        public AppStartEventBuilder() {
            super(0);
        }
    }

    public AppStartEvent(AppStartEventBuilder appStartEventBuilder) {
        super(appStartEventBuilder);
    }

    @Override
    public final void send() {
        // Send only writes this fixed line, since the event holds no data of its own.
        AnalyticsEvent.Companion.getLogger().info("App start");
    }
}
