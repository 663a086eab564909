package com.ralletia.sdk.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** Resolves from the SDK's own Koin. */
internal interface KoinAware : KoinComponent {
    override fun getKoin(): Koin = KoinManager.requireKoin()
}
