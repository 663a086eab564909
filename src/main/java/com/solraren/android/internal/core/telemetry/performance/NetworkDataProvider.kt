/*
 * Adapts a flow of HTTP responses into network events under the name network. Collecting the
 * result collects the source and maps each response to one event, with no buffering.
 */
package com.solraren.android.internal.core.telemetry.performance

import com.solraren.android.core.features.http.HttpResponse
import com.solraren.android.internal.core.telemetry.event.NetworkEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkDataProvider(networkFlow: Flow<HttpResponse>) :
    PerformanceSource {

    override fun getName(): String {
        return "network"
    }

    override fun getFlow(): Flow<NetworkEvent> = networkFlow

    /**
     * The constructor parameter shares this property's name, and the initializer reads the
     * parameter.
     */
    private val networkFlow: Flow<NetworkEvent> = NetworkFlow(networkFlow)

    /**
     * A cold flow: each collect call starts a new collection of the source, and its cancellation
     * and exceptions pass straight through.
     */
    private class NetworkFlow(private val source: Flow<HttpResponse>) :
        Flow<NetworkEvent> {
        override suspend fun collect(collector: FlowCollector<NetworkEvent>) {
            source.collect(
                NetworkEmitter(collector),
            )
        }

        private class NetworkEmitter(private val downstream: FlowCollector<NetworkEvent>) :
            FlowCollector<HttpResponse> {
            override suspend fun emit(value: HttpResponse) {
                val networkEvent = NetworkEvent(
                    url = value.url(),
                    responseStatusCode = value.statusCode(),
                    duration = value.duration(),
                    isError = !value.isSuccessful,
                )
                downstream.emit(networkEvent)
            }
        }
    }
}
