/*
 * Event carrying a user identifier string. The builder defaults it to empty, the constructor
 * copies it, and send logs it after a fixed prefix.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;

public final class UserIdentifierHashedEvent extends AnalyticsEvent {

    public final static class UserIdentifierHashedEventBuilder extends AnalyticsEvent.Builder {

        public String identifier = "";

        @Override
        public final AnalyticsEvent build() {
            return new UserIdentifierHashedEvent(this);
        }

        public UserIdentifierHashedEventBuilder() {
            // Passes constant 22 to the base builder.
            super(22);
        }
    }

    public final String identifier;

    public UserIdentifierHashedEvent(UserIdentifierHashedEventBuilder userIdentifierHashedEventBuilder) {
        super(userIdentifierHashedEventBuilder);
        this.identifier = userIdentifierHashedEventBuilder.identifier;
    }

    @Override
    public final void send() {
        // Example: identifier abc123 logs 'User identifier hashed sent abc123'; the string is
        // logged exactly as stored.
        AnalyticsEvent.Companion.getLogger().info((new StringBuilder("User identifier hashed sent ")).append(this.identifier).toString());
    }
}
