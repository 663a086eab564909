/*
 * Records a replay frame offset as a session-replay event. toProto builds a base event whose
 * replay frame holds the timestamp taken from relativeTime and the offset.
 */
package com.solraren.android.internal.features.sessionreplay.processing.events

import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.proto.sessionreplay.v1.ReplayFrame
import com.solraren.proto.sessionreplay.v1.ReplayFrameDsl
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEvent
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEventDsl

internal class OffsetSrEvent(
    relativeTime: Long,
    val offset: Long,
) : SessionEvent() {
    init {
        this.timestamp = relativeTime
    }

    override fun toProto(): SessionReplayBaseEvent {
        return SessionReplayBaseEventDsl.create(SessionReplayBaseEvent.newBuilder()).run {
            replayFrame =
                ReplayFrameDsl.create(ReplayFrame.newBuilder()).run {
                    timestamp = this@OffsetSrEvent.timestamp
                    // The offset is sent in the frame's duration field; for example, an offset of
                    // 250 becomes a duration of 250.
                    duration = offset
                    build()
                }
            build()
        }
    }

    /**
     * Rebuilds the proto on every call and returns its text form.
     */
    override fun toString() = toProto().toString()
}
