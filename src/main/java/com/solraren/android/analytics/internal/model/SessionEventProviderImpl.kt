/*
 * Adapts exposure and session-start events to a Heap reporter through the AnalyticsRepository
 * contract. contains accepts only exposure builders that have exposure turned on. fetchEvents
 * sends each ExposureEvent to Heap on a background dispatcher and hands every event back
 * unchanged. createEvent asks the initialize controller's factory for a session-start builder and
 * sets its enabled flag. remove then reads that flag back.
 */
package com.solraren.android.analytics.internal.model

import com.solraren.android.analytics.internal.model.data.ExposureEvent
import com.solraren.android.analytics.internal.model.data.HeapSessionStartEvent
import com.solraren.android.core.communication.analytics.AnalyticsRepository
import com.solraren.android.core.communication.analytics.model.AnalyticsEvent
import com.solraren.android.core.communication.heap.HeapReporter
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.internal.features.initialize.InitializeController
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SessionEventProviderImpl : AnalyticsRepository {
    private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
    private val logger = Logger("SessionEventProviderImpl")

    override fun contains(builder: AnalyticsEvent.Builder): Boolean {
        return builder is ExposureEvent.ExposureEventBuilder && builder.isExposureEnabled
    }

    /**
     * Events that are not ExposureEvent skip Heap and are returned at once; the report is awaited
     * before the same instance is returned.
     */
    override suspend fun fetchEvents(heap: HeapReporter, event: AnalyticsEvent): AnalyticsEvent {
        if (event !is ExposureEvent) return event

        withContext(backgroundDispatcher) {
            logger.debug("Pushing screen view event: [ $event ] through Heap")
            // Missing values get defaults: a null screenName becomes an empty string, and null
            // customVars become an empty map. With duplicate names, associate keeps the last
            // value.
            heap.report(
                event.screenName ?: "",
                event.timestamp,
                event.customVars?.associate { it.name to it.value } ?: mapOf(),
                event.isMain,
                null
            )
        }

        return event
    }

    /**
     * Yields null when the controller or its factory is absent. The builder for type -2 is cast to
     * the session-start builder type, so a builder of another type throws here.
     */
    override fun createEvent(enabled: Boolean): AnalyticsEvent.Builder? {
        return InitializeController.getInstance()
            ?.eventBuilderFactory
            ?.let { it.buildEventForType(-2) as HeapSessionStartEvent.HeapSessionStartEventBuilder? }
            ?.apply {
                this.enabled = enabled
            }
    }

    override fun remove(builder: AnalyticsEvent.Builder): Boolean {
        (builder as? HeapSessionStartEvent.HeapSessionStartEventBuilder)?.let { eventBuilder ->
            return eventBuilder.enabled
        } ?: return false
    }
}
