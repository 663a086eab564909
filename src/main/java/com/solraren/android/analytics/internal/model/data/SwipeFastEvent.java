/*
 * Fast-swipe event with last view info, a direction code and start coordinates. The builder holds
 * the same fields, the constructor copies them, and send logs a one-line summary. The slow-swipe
 * class mirrors it and differs only in its constant and the word Fast.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.DirectionNames;
import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;
import com.solraren.android.core.features.logging.Logger;

public final class SwipeFastEvent extends AnalyticsEvent {
    public final String lastViewInfo;
    public final int startX;
    public final int startY;
    public final int swipeDirection;

    public static final class SwipeFastEventBuilder extends AnalyticsEvent.Builder {
        /**
         * The empty default keeps last view info non-null when unset; the int fields default to
         * zero.
         */
        public String lastViewInfo = "";
        public int startX;
        public int startY;
        public int swipeDirection;

        public SwipeFastEventBuilder() {
            super(10);
        }

        @Override // com.solraren.android.core.communication.analytics.model.AnalyticsEvent.Builder
        public final AnalyticsEvent build() {
            return new SwipeFastEvent(this);
        }
    }

    public SwipeFastEvent(SwipeFastEventBuilder builder) {
        super(builder);
        this.lastViewInfo = builder.lastViewInfo;
        this.swipeDirection = builder.swipeDirection;
        this.startX = builder.startX;
        this.startY = builder.startY;
    }

    @Override // com.solraren.android.core.communication.analytics.model.AnalyticsEvent
    public final void send() {
        Logger logger = AnalyticsEvent.Companion.getLogger();
        StringBuilder sb = new StringBuilder();
        sb.append("Swipe ");
        DirectionNames directionNames = DirectionNames.INSTANCE;
        // DirectionNames.getDirectionName turns the direction int into text, and the view info
        // goes through getLastPathSegment, giving 'Swipe <direction> Fast - Target: {Last view
        // info: <segment>}'.
        sb.append(directionNames.getDirectionName(this.swipeDirection));
        sb.append(" Fast - Target: {Last view info: ");
        sb.append(directionNames.getLastPathSegment(this.lastViewInfo));
        sb.append("}");
        logger.info(sb.toString());
    }
}
