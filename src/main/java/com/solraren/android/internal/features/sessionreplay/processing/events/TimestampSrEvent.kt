/*
 * Marks a moment in the session as a session-replay touch event. relativeTime becomes the
 * inherited timestamp, and toProto builds a base event with a touch event whose triggeredAt is
 * that time.
 */
package com.solraren.android.internal.features.sessionreplay.processing.events

import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEvent
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEventDsl
import com.solraren.proto.sessionreplay.v1.TouchEvent
import com.solraren.proto.sessionreplay.v1.TouchEventDsl

internal class TimestampSrEvent(
    relativeTime: Long
) : SessionEvent() {

    init {
        this.timestamp = relativeTime
    }

    override fun toProto(): SessionReplayBaseEvent {
        return SessionReplayBaseEventDsl.create(SessionReplayBaseEvent.newBuilder()).run {
            touchEvent = TouchEventDsl.create(TouchEvent.newBuilder()).run {
                // Only triggeredAt is set, so the touch event carries nothing but the time.
                triggeredAt = timestamp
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
