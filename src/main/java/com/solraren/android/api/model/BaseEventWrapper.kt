/*
 * Adapts an already built session replay base event to the SessionEvent type by returning it
 * unchanged from toProto.
 */
package com.solraren.android.api.model

import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEvent

internal class BaseEventWrapper(private val baseEvent: SessionReplayBaseEvent) : SessionEvent() {
    override fun toProto(): SessionReplayBaseEvent = baseEvent
}
