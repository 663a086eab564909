/*
 * Bundles the same three dependencies as ProviderDependenciesA: the events manager, a
 * SystemInstantiable and the masking configuration, passed as one object.
 */
package com.solraren.android.internal.features.sessionreplay.processing.eventsproviders

import com.solraren.android.core.utils.SystemInstantiable
import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig

internal class ProviderDependenciesB(
    val eventsProvidersManager: EventsProvidersManager,
    val systemInstantiable: SystemInstantiable,
    val configuration: SessionReplayMaskingConfig,
)
