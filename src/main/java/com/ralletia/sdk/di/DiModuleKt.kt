package com.ralletia.sdk.di

import com.ralletia.sdk.checkout.CheckoutBus
import com.ralletia.sdk.checkout.CheckoutPresenter2
import com.ralletia.sdk.checkout.CheckoutPresenter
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
    // Singles, so all consumers resolve the same cache.
    single { CheckoutWebViewCache() }
    single { CheckoutCallbackCache() }
    single<CheckoutBus> { CheckoutBus() }
    // Factory, so each request builds a new presenter and reads the screen timeout at that moment;
    // a changed configuration reaches only later presenters.
    factory {
        CheckoutPresenter2(
            get(),
            get(),
            // Timer that fires once the configured screen timeout (in seconds) has elapsed
            io.reactivex.d.D(get<ConfigurationHolder>().checkoutConfiguration2.screenTimeOut, TimeUnit.SECONDS)
        )
    }
    // One instance shared by every lookup, built on first request because createdAtStart is false.
    single {
        CheckoutPresenter(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // Built fresh per request; the processor expression runs once per dispatcher.
    factory {
        CheckoutDispatcher(
            configurationHolder = get(),
            schedulerProvider = get(),
            checkoutInteractor = get(),
            checkoutBus = get(),
            processor = io.reactivex.processors.c.G(),
            cidManager = get()
        )
    }
    factory {
        CheckoutActionDispatcher(
            get()
        )
    }
}
