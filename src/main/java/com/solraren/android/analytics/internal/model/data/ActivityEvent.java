/*
 * Analytics event carrying an activity name. Its builder collects the name, build creates the
 * event with a final copy, and send writes one info line to the shared analytics logger.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class ActivityEvent extends AnalyticsEvent {
    public final String name;

    public static final class ActivityEventBuilder extends AnalyticsEvent.Builder {
        public String name;

        public ActivityEventBuilder() {
            // Gives the base builder the fixed constant 30; each builder shown here passes a
            // different constant.
            super(30);
        }

        @Override // com.solraren.android.core.communication.analytics.model.AnalyticsEvent.Builder
        public final AnalyticsEvent build() {
            return new ActivityEvent(this);
        }
    }

    public ActivityEvent(ActivityEventBuilder builder) {
        super(builder);
        this.name = builder.name;
    }

    @Override // com.solraren.android.core.communication.analytics.model.AnalyticsEvent
    public final void send() {
        AnalyticsEvent.Companion.getLogger().info("ActivityEvent - name " + this.name);
    }
}
