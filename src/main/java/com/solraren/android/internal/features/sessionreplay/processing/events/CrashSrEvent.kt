/*
 * Wraps a crash record as a session-replay event. Its constructor values map one-to-one onto the
 * fields of the protobuf crash message, which toProto places inside a new base event.
 */
package com.solraren.android.internal.features.sessionreplay.processing.events

import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.proto.sessionreplay.v1.Crash
import com.solraren.proto.sessionreplay.v1.CrashDsl
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEvent
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEventDsl

internal data class CrashSrEvent(
    val currentTimestamp: Long,
    val crashId: Long,
    val relativeTime: Long,
    val errorSource: String,
) : SessionEvent() {
    init {
        // The inherited timestamp is set from currentTimestamp, and toProto reads that value back.
        // As a data class, equality and hashing use only the four constructor values, not the
        // inherited field.
        timestamp = currentTimestamp
    }

    override fun toProto(): SessionReplayBaseEvent {
        return SessionReplayBaseEventDsl.create(SessionReplayBaseEvent.newBuilder()).run {
            crash = CrashDsl.create(Crash.newBuilder()).run {
                timestamp = this@CrashSrEvent.timestamp
                crashId = this@CrashSrEvent.crashId
                relativeTime = this@CrashSrEvent.relativeTime
                errorSource = this@CrashSrEvent.errorSource
                build()
            }
            build()
        }
    }
}
