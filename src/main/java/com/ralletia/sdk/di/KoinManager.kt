package com.ralletia.sdk.di

import android.content.Context
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.util.mapper.ULErrorMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication

/**
 * Manages Koin lifecycle for the Uplift SDK.
 *
 * Responsibilities:
 * - Initialize Koin
 * - Stop Koin
 * - Provide access to Koin instance
 */
@Suppress("FunctionName")
internal object KoinManager : ModulesProvider {

    private var koinInstance: Koin? = null

    /**
     * Start Koin with all modules configured.
     * Safe to call multiple times - stops previous instance first.
     */
    fun start(context: Context, properties: () -> Map<String, Any>): Koin {
        // Closing the previous instance first means a restart rebuilds every singleton instead of
        // keeping old state.
        stop()
        return koinApplication {
            androidContext(context)
            properties(properties())
            modules(modules)
            // This runs before koinInstance is assigned, so if it throws, requireKoin keeps
            // throwing until a later start succeeds.
            koin.createEagerInstances()
        }.also { koinInstance = it.koin }
            .let { requireKoin() }
    }

    /**
     * Get the current Koin instance.
     * Throws if Koin has not been started.
     */
    fun getKoin(): Koin? = koinInstance

    fun requireKoin(): Koin = koinInstance
        ?: throw ULErrorMapper.toULError(ULErrorType.ULErrorTypeSDKNotInitialized)

    /**
     * Stop Koin instance.
     */
    fun stop() {
        koinInstance?.close()
        // Cleared after close so requireKoin fails rather than returning a closed instance.
        koinInstance = null
    }
}
