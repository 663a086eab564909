/*
 * Defines the SDK's Koin module. The three `single` definitions yield one shared instance per Koin
 * container, while each `factory` builds a fresh coordinator or dispatcher on every lookup. Every
 * constructor argument is filled by `get()`, which resolves it by type, so each one needs a
 * matching definition in the container.
 */
package com.ralletia.sdk.di

import com.ralletia.sdk.offer.OfferStreams
import com.ralletia.sdk.offer.cache.OfferCallbackCache
import com.ralletia.sdk.offer.cache.OfferWebViewCache
import com.ralletia.sdk.offer.ui.dispatcher.OfferDispatcher
import com.ralletia.sdk.offer.ui.dispatcher.OfferFlowCoordinator
import com.ralletia.sdk.offer.ui.dispatcher.OfferViewDispatcher
import com.ralletia.sdk.offer.ui.dispatcher.OfferWebDispatcher
import io.reactivex.Flowable
import org.koin.core.module.Module
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

@Suppress("FunctionName", "unused")
internal object DependencyModule {

    fun createModule(): Module = module {
        // SINGLETONS
        single { OfferStreams() }
        single { OfferWebViewCache() }
        single { OfferCallbackCache() }

        // Factories
        factory<OfferFlowCoordinator> {
            // The single argument is resolved by its type, so a new coordinator still receives
            // whatever shared instance matches.
            OfferFlowCoordinator(get())
        }

        factory<OfferWebDispatcher> {
            OfferWebDispatcher(
                offerBus = get(),  // Injected singleton
                configurationHolder = get(),
                cidManager = get(),
                scriptFactory = get(),
            )
        }

        factory<OfferDispatcher> {
            OfferDispatcher(
                offerBus = get(),  // Injected singleton
                configurationHolder = get(),
                cidManager = get(),
                schedulerProvider = get(),
                offerCallbackCache = get(),
            )
        }

        factory<OfferViewDispatcher> {
            // Each dispatcher gets its own timer that emits once after 30 seconds; because the
            // Flowable is cold, counting starts only when it is subscribed.
            OfferViewDispatcher(
                offerBus = get(),  // Injected singleton
                timer = Flowable.timer(
                    30L,
                    TimeUnit.SECONDS,
                ),
            )
        }
    }
}
