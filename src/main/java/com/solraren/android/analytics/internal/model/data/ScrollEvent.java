/*
 * An event with no fields of its own; the builder gives type code 4 to the base builder, and send
 * only logs "Scroll" through the SDK logger.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class ScrollEvent extends AnalyticsEvent {

    public static final class ScrollEventBuilder extends AnalyticsEvent.Builder {
        public ScrollEventBuilder() {
            super(4);
        }

        @Override
        public final AnalyticsEvent build() {
            return new ScrollEvent(this);
        }
    }

    public ScrollEvent(ScrollEventBuilder builder) {
        super(builder);
    }

    @Override
    public final void send() {
        AnalyticsEvent.Companion.getLogger().info("Scroll");
    }
}
