/*
 * Carries one transaction through the analytics pipeline: the caller fills the builder's public
 * fields, build copies them into the event's final fields, and send writes a single log line.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

/**
 * A transaction: its name, its value, and its currency as a numeric code or as an ISO code.
 */
public final class MetricEvent extends AnalyticsEvent {
    public final String name;
    public final float value;
    public final Integer currency;
    public final String currencyCode;

    public static final class MetricEventBuilder extends AnalyticsEvent.Builder {
        public String name = "";
        public float value;
        public Integer currency;
        public String currencyCode;

        public MetricEventBuilder() {
            // Type code 18 goes to the base builder; SolrarenModuleImpl asks the event factory for
            // the same code when it builds a transaction.
            super(18);
        }

        @Override
        public final AnalyticsEvent build() {
            return new MetricEvent(this);
        }
    }

    public MetricEvent(MetricEventBuilder builder) {
        super(builder);
        this.name = builder.name;
        this.value = builder.value;
        this.currency = builder.currency;
        this.currencyCode = builder.currencyCode;
    }

    @Override
    public final void send() {
        // The ISO code wins when both are set; with neither, the line ends in "Currency: null".
        AnalyticsEvent.Companion.getLogger().info("Transaction - " + this.name + " - Value: " + this.value
                + " - Currency: " + (this.currencyCode != null ? this.currencyCode : this.currency));
    }
}
