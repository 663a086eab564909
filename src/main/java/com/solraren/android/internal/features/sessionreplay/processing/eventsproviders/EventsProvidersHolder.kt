/*
 * Carries an EventsProvidersManager reference for the components that receive this holder.
 */
package com.solraren.android.internal.features.sessionreplay.processing.eventsproviders

internal class EventsProvidersHolder(
    val eventsProvidersManager: EventsProvidersManager,
)
