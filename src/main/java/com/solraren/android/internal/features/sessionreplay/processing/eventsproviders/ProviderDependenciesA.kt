/*
 * Groups the events manager, a SystemInstantiable and the masking configuration, so a provider
 * receives them as one constructor argument.
 */
package com.solraren.android.internal.features.sessionreplay.processing.eventsproviders

import com.solraren.android.core.utils.SystemInstantiable
import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig

internal class ProviderDependenciesA(
    val eventsProvidersManager: EventsProvidersManager,
    val systemInstantiable: SystemInstantiable,
    val configuration: SessionReplayMaskingConfig,
)
