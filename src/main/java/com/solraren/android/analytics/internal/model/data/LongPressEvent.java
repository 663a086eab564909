/*
 * Long-press event holding target info. The builder defaults it to an empty string, the
 * constructor copies it, and send logs only the last path segment of that info.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.DirectionNames;
import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class LongPressEvent extends AnalyticsEvent {
    public final String targetInfo;

    public static final class LongPressEventBuilder extends AnalyticsEvent.Builder {
        /**
         * The empty default keeps the value non-null when the caller sets nothing.
         */
        public String targetInfo = "";

        public LongPressEventBuilder() {
            super(8);
        }

        @Override // com.solraren.android.core.communication.analytics.model.AnalyticsEvent.Builder
        public final AnalyticsEvent build() {
            return new LongPressEvent(this);
        }
    }

    public LongPressEvent(LongPressEventBuilder builder) {
        super(builder);
        this.targetInfo = builder.targetInfo;
    }

    @Override // com.solraren.android.core.communication.analytics.model.AnalyticsEvent
    public final void send() {
        // The stored target info goes through DirectionNames.getLastPathSegment before being
        // placed inside the braces.
        AnalyticsEvent.Companion.getLogger().info("Long press - Target: {Last view info: " + DirectionNames.INSTANCE.getLastPathSegment(this.targetInfo) + "}");
    }
}
