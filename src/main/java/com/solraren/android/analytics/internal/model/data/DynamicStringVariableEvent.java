/*
 * String counterpart of the long dynamic variable event. Builder key and value both default to
 * empty strings, the constructor copies them, and send logs them in the same Key/Value format.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class DynamicStringVariableEvent extends AnalyticsEvent {

    public final static class DynamicStringVariableEventBuilder extends AnalyticsEvent.Builder {

        public String key = "";

        public String value = "";

        @Override
        public final AnalyticsEvent build() {
            return new DynamicStringVariableEvent(this);
        }

        public DynamicStringVariableEventBuilder() {
            super(18);
        }
    }

    public final String key;
    public final String value;

    public DynamicStringVariableEvent(DynamicStringVariableEventBuilder dynamicStringVariableEventBuilder) {
        super(dynamicStringVariableEventBuilder);
        // Values are copied as set, so a caller that assigns null makes the log show null.
        this.value = dynamicStringVariableEventBuilder.value;
        this.key = dynamicStringVariableEventBuilder.key;
    }

    @Override
    public final void send() {
        // Example: key theme with value dark gives 'Dynamic variable - Key: theme - Value: dark'.
        AnalyticsEvent.Companion.getLogger().info((new StringBuilder("Dynamic variable - Key: ")).append(this.key).append(" - Value: ").append(this.value).toString());
    }
}
