/*
 * Carries a key and a long value for a dynamic variable. The builder starts with an empty key and
 * a zero value, build copies both into the event, and send logs them.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class DynamicLongVariableEvent extends AnalyticsEvent {
    public final String key;
    public final long value;

    public static final class DynamicLongVariableEventBuilder extends AnalyticsEvent.Builder {
        /**
         * Defaults to empty rather than null, so an unset key logs as blank.
         */
        public String key = "";
        public long value;

        public DynamicLongVariableEventBuilder() {
            super(19);
        }

        @Override // com.solraren.android.core.communication.analytics.model.AnalyticsEvent.Builder
        public final AnalyticsEvent build() {
            return new DynamicLongVariableEvent(this);
        }
    }

    public DynamicLongVariableEvent(DynamicLongVariableEventBuilder builder) {
        super(builder);
        this.value = builder.value;
        this.key = builder.key;
    }

    @Override // com.solraren.android.core.communication.analytics.model.AnalyticsEvent
    public final void send() {
        // Example: key retries with value 3 logs 'Dynamic variable - Key: retries - Value: 3'.
        AnalyticsEvent.Companion.getLogger().info("Dynamic variable - Key: " + this.key + " - Value: " + this.value);
    }
}
