/*
 * Field-less event logged as Heap session start. The builder passes constant -2 to the base
 * builder, and build wraps it in a new event.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class HeapSessionStartEvent extends AnalyticsEvent {

    public final static class HeapSessionStartEventBuilder extends AnalyticsEvent.Builder {

        public boolean enabled = true;

        @Override
        public final AnalyticsEvent build() {
            return new HeapSessionStartEvent(this);
        }

        public HeapSessionStartEventBuilder() {
            super(-2);
        }
    }

    public HeapSessionStartEvent(HeapSessionStartEventBuilder heapSessionStartEventBuilder) {
        super(heapSessionStartEventBuilder);
    }

    @Override
    public final void send() {
        // Send writes only this fixed text, since the event copies no builder fields.
        AnalyticsEvent.Companion.getLogger().info("Heap session start");
    }
}
