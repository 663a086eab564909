/*
 * Registers the checkout object graph with Koin: the caches, the bus and the main presenter are
 * shared singletons built lazily on first request, while screen presenters and dispatchers are
 * rebuilt on each injection.
 */
package com.ralletia.sdk.di

import com.ralletia.sdk.checkout.CheckoutBus
import com.ralletia.sdk.checkout.CheckoutPresenter
import com.ralletia.sdk.checkout.CheckoutScreenPresenter
import com.ralletia.sdk.checkout.cache.CheckoutCallbackCache
import com.ralletia.sdk.checkout.cache.CheckoutWebViewCache
import com.ralletia.sdk.checkout.ui.dispatcher.CheckoutActionDispatcher
import com.ralletia.sdk.checkout.ui.dispatcher.CheckoutDispatcher
import com.ralletia.sdk.general.ConfigurationHolder
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

/**
 * Koin module wiring the checkout components.
 */
fun appModule() = module(createdAtStart = false) {
    single { CheckoutWebViewCache() }
    single { CheckoutCallbackCache() }
    // One bus instance, so every dispatcher resolved below talks through the same object.
    single<CheckoutBus> { CheckoutBus() }
    // Built anew on each injection, so the screen timeout is read from configuration whenever a
    // presenter is created.
    factory {
        CheckoutScreenPresenter(
            get(),
            get(),
            // Timer that fires once the configured screen timeout (in seconds) has elapsed
            io.reactivex.Flowable.timer(get<ConfigurationHolder>().checkoutConfiguration.screenTimeOut, TimeUnit.SECONDS)
        )
    }
    single {
        CheckoutPresenter(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // Each dispatcher gets its own PublishProcessor, so script results never pass between
    // dispatchers.
    factory {
        CheckoutDispatcher(
            cidManager = get(),
            checkoutBus = get(),
            getTokenUseCase = get(),
            scriptResultProcessor = io.reactivex.processors.PublishProcessor.create(),
            scriptFactory = get(),
            configurationHolder = get()
        )
    }
    factory {
        CheckoutActionDispatcher(
            get()
        )
    }
}
