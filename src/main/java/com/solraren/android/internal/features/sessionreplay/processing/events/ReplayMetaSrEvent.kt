/*
 * Represents a replay metadata event that holds only a timestamp and turns it into a ReplayMeta
 * message, set as the meta field of a base event.
 */
package com.solraren.android.internal.features.sessionreplay.processing.events

import com.solraren.android.analytics.internal.uigestureinterceptor.webview.events.EventBuilderFactory
import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.proto.sessionreplay.v1.ReplayMeta
import com.solraren.proto.sessionreplay.v1.ReplayMetaWrapper
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEvent
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEventBuilder

internal class ReplayMetaSrEvent(timestamp: Long) : SessionEvent() {

    /**
     * Stores the constructor argument in the timestamp inherited from SessionEvent, which toProto
     * later reads.
     */
    init {
        this.timestamp = timestamp
    }

    override fun toProto(): SessionReplayBaseEvent =
        EventBuilderFactory.create("newBuilder()", SessionReplayBaseEventBuilder.Companion).apply {
            meta = ReplayMetaWrapper.create(ReplayMeta.newBuilder()).apply {
                // The label is needed because the bare name timestamp resolves to the ReplayMeta
                // builder's own property.
                timestamp = this@ReplayMetaSrEvent.timestamp
            }.build()
        }.build()

    /**
     * Builds a fresh proto on every call, so each log of this object pays the full proto-building
     * cost.
     */
    override fun toString(): String {
        return toProto().toString()
    }
}
