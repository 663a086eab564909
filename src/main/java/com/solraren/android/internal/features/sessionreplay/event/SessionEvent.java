/*
 * Base for session replay events that stores a mutable timestamp. Each subclass must convert
 * itself to a SessionReplayBaseEvent through toProto.
 */
package com.solraren.android.internal.features.sessionreplay.event;

import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEvent;

public abstract class SessionEvent {

    private long timestamp;

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long value) {
        this.timestamp = value;
    }

    public abstract SessionReplayBaseEvent toProto();
}
