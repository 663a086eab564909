/*
 * Defines an analytics event whose builder passes 10 to the base builder and whose send only logs
 * Connection.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class ConnectionEvent extends AnalyticsEvent {

    public static final class ConnectionEventBuilder extends AnalyticsEvent.Builder {
        public ConnectionEventBuilder() {
            super(10);
        }

        @Override
        public final AnalyticsEvent build() {
            return new ConnectionEvent(this);
        }
    }

    public ConnectionEvent(ConnectionEventBuilder builder) {
        super(builder);
    }

    @Override
    public final void send() {
        // Reads none of the event's fields; one info line on the shared logger is all that send
        // does here.
        AnalyticsEvent.Companion.getLogger().info("Connection");
    }
}
