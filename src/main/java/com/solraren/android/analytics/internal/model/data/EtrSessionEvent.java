/*
 * Event holding a session id. The builder's sessionId is copied into the final field, and send
 * logs it after the prefix EtrSessionEvent.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class EtrSessionEvent extends AnalyticsEvent {

    public final static class EtrSessionEventBuilder extends AnalyticsEvent.Builder {

        /**
         * No default, so an unset id stays null and logs as 'EtrSessionEvent - null'.
         */
        public String sessionId;

        @Override
        public final AnalyticsEvent build() {
            return new EtrSessionEvent(this);
        }

        public EtrSessionEventBuilder() {
            super(28);
        }
    }

    public final String sessionId;

    public EtrSessionEvent(EtrSessionEventBuilder etrSessionEventBuilder) {
        super(etrSessionEventBuilder);
        // Copied once at construction, so later changes to the builder do not affect this event.
        this.sessionId = etrSessionEventBuilder.sessionId;
    }

    @Override
    public final void send() {
        AnalyticsEvent.Companion.getLogger().info((new StringBuilder("EtrSessionEvent - ")).append(this.sessionId).toString());
    }
}
