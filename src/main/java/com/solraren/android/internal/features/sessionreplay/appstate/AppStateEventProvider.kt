/*
 * Holds a caller-supplied events providers manager and a logger tagged with this class's name as
 * private state of each provider instance.
 */
package com.solraren.android.internal.features.sessionreplay.appstate

import com.solraren.android.core.features.logging.Logger
import com.solraren.android.internal.features.sessionreplay.processing.eventsproviders.EventsProvidersManager

internal class AppStateEventProvider(
    private val eventsProvidersManager: EventsProvidersManager
) {
    private val logger: Logger = Logger("AppStateEventProvider")

}
