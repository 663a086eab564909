/*
 * Holds only a Logger instance created with the tag EventSendingManager.
 */
package com.solraren.android.analytics.internal.features.events.storage;

import com.solraren.android.core.features.logging.Logger;

public final class EventSendingStorage {
    public final Logger logger = new Logger("EventSendingManager");
}
