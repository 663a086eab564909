/*
 * Event holding a screen name. The builder's screenName is copied into the final field, and send
 * logs it after the prefix EtrScreenEvent.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class EtrScreenEvent extends AnalyticsEvent {

    public final static class EtrScreenEventBuilder extends AnalyticsEvent.Builder {

        /**
         * No default, so an unset name stays null and logs as 'EtrScreenEvent - null'.
         */
        public String screenName;

        @Override
        public final AnalyticsEvent build() {
            return new EtrScreenEvent(this);
        }

        public EtrScreenEventBuilder() {
            super(29);
        }
    }

    public final String screenName;

    public EtrScreenEvent(EtrScreenEventBuilder etrScreenEventBuilder) {
        super(etrScreenEventBuilder);
        // Copied once at construction, so later changes to the builder do not affect this event.
        this.screenName = etrScreenEventBuilder.screenName;
    }

    @Override
    public final void send() {
        AnalyticsEvent.Companion.getLogger().info((new StringBuilder("EtrScreenEvent - ")).append(this.screenName).toString());
    }
}
