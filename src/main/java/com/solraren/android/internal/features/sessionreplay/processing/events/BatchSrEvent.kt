/*
 * Collects the view, gesture and mutation events of one batch and turns them into a protobuf base
 * event that carries a snapshot. Callers fill the three public lists and then call toProto.
 * toProto copies each list into a snapshot builder, in the order views, gestures, mutations, and
 * places the built snapshot in a base-event builder obtained from EventBuilderFactory.
 */
package com.solraren.android.internal.features.sessionreplay.processing.events

import com.solraren.android.analytics.internal.uigestureinterceptor.webview.events.EventBuilderFactory
import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEvent
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEventBuilder
import com.solraren.proto.sessionreplay.v1.SnapshotEvent
import com.solraren.proto.sessionreplay.v1.SnapshotEventBuilder

internal class BatchSrEvent : SessionEvent() {

    val views: ArrayList<ViewSrEvent> = ArrayList()
    val gestures: ArrayList<GestureSrEvent> = ArrayList()
    val mutations: ArrayList<MutationSrEvent> = ArrayList()

    override fun toProto(): SessionReplayBaseEvent =
        EventBuilderFactory.create("newBuilder()", SessionReplayBaseEventBuilder.Companion)
            .apply {
                event = SnapshotEventBuilder.create(SnapshotEvent.newBuilder()).apply {
                    // The this@BatchSrEvent labels select the batch's own lists, because inside
                    // apply the bare names resolve to the snapshot builder's members.
                    views.addAll(this@BatchSrEvent.views)
                    gestures.addAll(this@BatchSrEvent.gestures)
                    mutations.addAll(this@BatchSrEvent.mutations)
                }.build()
            }.build()
}
