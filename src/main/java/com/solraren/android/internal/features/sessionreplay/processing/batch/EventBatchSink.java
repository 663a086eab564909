/*
 * Contract that accepts session events one at a time through add and exposes a flush operation.
 */
package com.solraren.android.internal.features.sessionreplay.processing.batch;

import com.solraren.android.internal.features.sessionreplay.event.SessionEvent;

public interface EventBatchSink {
    void add(SessionEvent sessionEvent);

    void flush();
}
