/*
 * Field-less analytics event for the app being hidden. The builder passes constant 2 to the base
 * builder, build wraps it in a new event, and send logs the fixed text App hide.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class AppHideEvent extends AnalyticsEvent {

    public final static class AppHideEventBuilder extends AnalyticsEvent.Builder {

        @Override
        public final AnalyticsEvent build() {
            return new AppHideEvent(this);
        }

        public AppHideEventBuilder() {
            super(2);
        }
    }

    public AppHideEvent(AppHideEventBuilder appHideEventBuilder) {
        super(appHideEventBuilder);
    }

    @Override
    public final void send() {
        // Send only writes this fixed line, since the event holds no data of its own.
        AnalyticsEvent.Companion.getLogger().info("App hide");
    }
}
