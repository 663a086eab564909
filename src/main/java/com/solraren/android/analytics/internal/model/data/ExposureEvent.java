/*
 * Defines a screen-view analytics event whose builder passes 5 to the base builder, and whose send
 * logs the screen name, view index and custom variables.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.api.model.CustomVar;
import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

/**
 * A screen view: the screen's name, its custom variables and whether it is the main screen.
 */
public final class ExposureEvent extends AnalyticsEvent {
    public final String screenName;
    public final CustomVar[] customVars;
    public final boolean isMain;

    public static final class ExposureEventBuilder extends AnalyticsEvent.Builder {
        public String screenName;
        /**
         * Starts as an empty array, so a builder that never sets it gives an event with no custom
         * variables rather than null.
         */
        public CustomVar[] customVars = new CustomVar[0];
        /**
         * A screen counts as main unless the builder sets this false.
         */
        public boolean isMain = true;
        /** Whether the screen view also goes to exposure reporting. */
        public boolean isExposureEnabled;

        public ExposureEventBuilder() {
            super(5);
        }

        @Override
        public final AnalyticsEvent build() {
            return new ExposureEvent(this);
        }
    }

    public ExposureEvent(ExposureEventBuilder builder) {
        super(builder);
        this.screenName = builder.screenName;
        // The event keeps the builder's array itself, so later changes to its elements show in the
        // event.
        this.customVars = builder.customVars;
        this.isMain = builder.isMain;
    }

    @Override
    public final void send() {
        // A screenName left null appears as null in the logged line.
        AnalyticsEvent.Companion.getLogger().info("Screen view - " + this.screenName + " - Screen number: "
                + getViewIndex() + " - Custom vars: " + CustomVar.Companion.toDisplayString(this.customVars));
    }
}
