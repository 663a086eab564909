/*
 * An event with no fields of its own; the builder passes type code 6 to the base builder, and send
 * only logs "Viewport" through the SDK logger.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class ViewportEvent extends AnalyticsEvent {

    public static final class ViewportEventBuilder extends AnalyticsEvent.Builder {
        public ViewportEventBuilder() {
            super(6);
        }

        @Override
        public final AnalyticsEvent build() {
            return new ViewportEvent(this);
        }
    }

    public ViewportEvent(ViewportEventBuilder builder) {
        super(builder);
    }

    @Override
    public final void send() {
        AnalyticsEvent.Companion.getLogger().info("Viewport");
    }
}
