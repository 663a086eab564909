/*
 * Buffers posted API usage events in a bounded channel and hands them out as one flow; posting
 * never suspends.
 */
package com.solraren.android.internal.core.telemetry.collector

import com.solraren.android.internal.core.telemetry.event.ApiUsageEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

internal class ApiUsageEventCollector : ApiUsageSource {
    
    /**
     * Holds at most 10 unread events; when full, trySend drops the new event, so an eleventh
     * unread post is lost.
     */
    private val eventChannel: Channel<ApiUsageEvent> = Channel(
        capacity = 10,
        onBufferOverflow = BufferOverflow.DROP_LATEST
    )
    
    /**
     * Because receiveAsFlow consumes from the channel, each event reaches only one collector.
     */
    private val eventFlow = eventChannel.receiveAsFlow()

    override fun getEvents(): Flow<ApiUsageEvent> = eventFlow

    override fun post(event: ApiUsageEvent) {
        eventChannel.trySend(event)
    }
}
