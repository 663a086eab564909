/*
 * Coordinates SDK setup, teardown and runtime changes of locale and path on top of the shared
 * configuration holder. configureSdk stores the client configuration on subscription and runs the
 * initialization use case. On success it sends analytics, fills in a default locale, attaches both
 * web view caches and marks the SDK initialized. changeLocale and changePath update the holder and
 * ask the checkout bus to renew the offer. reset releases the caches, clears the holder and
 * publishes closed, empty and reset states.
 */
package com.ralletia.sdk.general

import android.content.Context
import com.ralletia.sdk.analytics.AnalyticsDispatcher
import com.ralletia.sdk.checkout.CheckoutBus
import com.ralletia.sdk.checkout.CheckoutFlowState
import com.ralletia.sdk.checkout.OfferAction
import com.ralletia.sdk.checkout.OfferState
import com.ralletia.sdk.checkout.OrderReset
import com.ralletia.sdk.checkout.cache.CheckoutCallbackCache
import com.ralletia.sdk.checkout.cache.CheckoutWebViewCache
import com.ralletia.sdk.domain.InitializeUseCase
import com.ralletia.sdk.model.priv.ULServerConfiguration
import com.ralletia.sdk.model.pub.ULConfiguration
import com.ralletia.sdk.model.pub.ULCurrency
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.model.pub.ULLocale
import com.ralletia.sdk.model.pub.applyCurrency
import com.ralletia.sdk.offer.cache.OfferCallbackCache
import com.ralletia.sdk.offer.cache.OfferWebViewCache
import com.ralletia.sdk.util.CidManager
import com.ralletia.sdk.util.SchedulerProvider
import com.ralletia.sdk.util.mapper.ULErrorMapper
import io.reactivex.Completable

internal class SdkController(
    private val context: Context,
    private val schedulerProvider: SchedulerProvider,
    private val configurationHolder: ConfigurationHolder,
    private val cidManager: CidManager,
    private val initializeUseCase: InitializeUseCase,
    private val offerWebViewCache: OfferWebViewCache,
    private val checkoutWebViewCache: CheckoutWebViewCache,
    private val offerCallbackCache: OfferCallbackCache,
    private val checkoutCallbackCache: CheckoutCallbackCache,
    private val checkoutBus: CheckoutBus,
    private val analytics: AnalyticsDispatcher
) {

    val configuration: ULConfiguration? get() = configurationHolder.configuration

    val locale: ULLocale? get() = configurationHolder.locale

    val path: String get() = configurationHolder.path

    val serverConfiguration: ULServerConfiguration?
        get() = configurationHolder.serverConfiguration

    val isInitialized: Boolean get() = configurationHolder.isInitialized

    /**
     * Returns null on success and an error otherwise, and never throws. The currency check runs
     * first, so a supported locale paired with an unsupported non-default currency yields the
     * currency error. Before initialization both lists are empty, so every locale is rejected.
     */
    fun changeLocale(newLocale: ULLocale): ULError? {
        val supportedCurrencies = serverConfiguration?.supportedCurrencies ?: listOf()
        val supportedLocales = serverConfiguration?.locales ?: listOf()
        return when {
            newLocale.ulCurrency != ULCurrency.ULCurrencyDefault &&
                !supportedCurrencies.contains(newLocale.ulCurrency)
            -> ULErrorMapper.toULError(ULErrorType.ULErrorTypeUnsupportedCurrency)
            supportedLocales.contains(newLocale.locale) -> {
                // The holder receives the new locale before the offer renewal is published, so
                // listeners see the updated locale.
                configurationHolder.updateLocale(newLocale.applyCurrency())
                checkoutBus.publishOfferAction(OfferAction.RenewOffer)
                null
            }
            else -> ULErrorMapper.toULError(ULErrorType.ULErrorTypeUnsupportedLocale)
        }
    }

    /**
     * Nothing runs until the Completable is subscribed, and it discards the server configuration,
     * signalling only completion or error.
     */
    fun configureSdk(configuration: ULConfiguration): Completable {
        return initializeUseCase
            .execute(configuration.apiKey, configuration.upCode, configuration.isSandbox)
            .subscribeOn(schedulerProvider.computationScheduler())
            .observeOn(schedulerProvider.mainThreadScheduler())
            .doOnSubscribe {
                // The client configuration is stored before the fetch and is not removed if
                // initialization fails; on error only isInitialized is reset.
                configurationHolder.updateConfiguration(configuration)
                cidManager.refresh()
            }
            .doOnSuccess {
                // The default locale is applied before the flag becomes true, so a supported
                // locale and currency are already stored when isInitialized reads true.
                analytics.sendSdkInitSuccessEvent(it)
                applyLocaleDefaults(it)
                // Both caches receive the application context rather than the context that was
                // passed in.
                offerWebViewCache.attach(context.applicationContext)
                checkoutWebViewCache.attach(context.applicationContext)
                configurationHolder.isInitialized = true
            }
            .doOnError {
                configurationHolder.isInitialized = false
                // Failure analytics is sent only for ULError; other throwables still reach the
                // subscriber but are not reported.
                if (it is ULError) {
                    analytics.sendSdkInitFailedEvent(it.message)
                }
            }
            .ignoreElement()
    }

    /**
     * The caches are released and the holder is cleared before the three bus events are published,
     * so listeners react to already emptied state.
     */
    fun reset() {
        offerWebViewCache.release()
        checkoutWebViewCache.release()
        offerCallbackCache.clear()
        checkoutCallbackCache.clear()
        configurationHolder.reset()
        checkoutBus.publishCheckoutFlowState(CheckoutFlowState.ModalClosed)
        checkoutBus.publishOfferState(OfferState.Empty)
        checkoutBus.publishOrderReset(OrderReset.Request(false))
    }

    fun changePath(newPath: String) {
        // Setting the current path again does nothing and does not renew the offer.
        if (newPath == configurationHolder.path) {
            return
        }
        configurationHolder.updatePath(newPath)
        checkoutBus.publishOfferAction(OfferAction.RenewOffer)
    }

    // Without a chosen locale, falls back to the first supported locale and currency.
    private fun applyLocaleDefaults(configuration: ULServerConfiguration) {
        // A locale already chosen through changeLocale is kept, while reset clears it, so a later
        // initialization picks the defaults again.
        if (configurationHolder.locale != null) {
            return
        }

        val locale = configuration.locales?.firstOrNull()
        val currency = configuration.supportedCurrencies?.firstOrNull()
        // Both lists need a first element; if either is null or empty, the locale stays null.
        if (locale != null && currency != null) {
            configurationHolder.updateLocale(
                ULLocale(
                    locale = locale,
                    ulCurrency = currency
                )
            )
        }
    }
}
