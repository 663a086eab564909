/*
 * Adds two operations to EventsProviderBase. collectEvents returns a list for a replay element at
 * the current timestamp, and reset takes no arguments.
 */
package com.solraren.android.internal.features.sessionreplay.processing.eventsproviders.contract;

import com.solraren.android.core.communication.sessionreplay.SessionReplayElement;

import java.util.ArrayList;

public interface EventsProvider extends EventsProviderBase {
    ArrayList collectEvents(SessionReplayElement sessionReplayElement, long currentTimestamp);
    void reset();
}
