/*
 * Implements the order API as a singleton that looks up its collaborators from Koin on every
 * access instead of holding them. Most public methods first read config to check that the SDK is
 * initialized and has a locale, throwing a ULError if not. They then delegate to the
 * CheckoutPresenter returned by dispatcher. The offer and virtual-card queries return false
 * instead of throwing when Koin is unavailable, and the two order-result methods report a missing
 * offer through their callback.
 */
package com.ralletia.sdk

import android.content.Context
import androidx.fragment.app.Fragment
import com.ralletia.sdk.callback.OrderConfirmationCallback
import com.ralletia.sdk.callback.ULCheckoutCallback
import com.ralletia.sdk.checkout.CheckoutPresenter
import com.ralletia.sdk.checkout.cache.CheckoutCallbackCache
import com.ralletia.sdk.checkout.ui.view.CheckoutActivity
import com.ralletia.sdk.checkout.ui.view.CheckoutFragment
import com.ralletia.sdk.di.KoinManager
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.model.pub.ULOrderError
import com.ralletia.sdk.model.pub.ULPMPrice
import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.util.mapper.ULErrorMapper

/**
 * Default OrderManager implementation, resolving its services through Koin.
 */
class ULOrderManager private constructor() : OrderManager {
    /**
     * Looked up from Koin on each read, so every check below sees the current holder; before Koin
     * is started, reading it throws SDKNotInitialized.
     */
    private val config: ConfigurationHolder
        get() {
            return KoinManager.getKoin()
                ?.get<ConfigurationHolder>()
                ?: throw ULErrorMapper.toULError(
                    errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
        }

    @Throws(ULError::class)
    override fun deleteOrder() {
        // Initialization is checked before locale, so an uninitialized SDK reports
        // SDKNotInitialized even when the locale is also missing.
        if (!config.isInitialized) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
        }
        if (config.locale == null) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKMissingLocale)
        }

        dispatcher.resetOrder(true)
    }

    /* Optional access to the checkout fragment. */
    override fun getCheckoutFragment(): Fragment {
        if (!config.isInitialized) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
        }
        if (config.locale == null) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKMissingLocale)
        }

        // Closes the presenter's modal first, then returns a new CheckoutFragment on every call;
        // this method does not attach it anywhere.
        dispatcher.closeModal()

        return CheckoutFragment()
    }

    override fun hasOffer(): Boolean {
        val presenter: CheckoutPresenter? = KoinManager.getKoin()?.
            get<CheckoutPresenter>()

        // Returns false instead of throwing when Koin is not started, so this can be called before
        // initialization.
        return presenter?.isOfferAvailable() ?: false
    }

    override fun hasVirtualCardAvailable(): Boolean {
        val presenter: CheckoutPresenter? = KoinManager.getKoin()?.
            get<CheckoutPresenter>()

        return presenter?.isVirtualCardAvailable() ?: false
    }

    @Throws(ULError::class)
    override fun orderFailWithErrors(
        error: ULOrderError,
        orderConfirmationCallback: OrderConfirmationCallback
    ) {
        if (!config.isInitialized) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
        }
        if (config.locale == null) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKMissingLocale)
        }

        // A missing offer goes to onError rather than being thrown, and the presenter is not told
        // about the failure; only the init and locale failures above throw.
        if (!hasOffer()) {
            orderConfirmationCallback.onError(
                ULErrorMapper.toULError(
                    errorType = ULErrorType.ULErrorTypeMissingOffer))
            return
        }

        // The presenter is notified before onSuccess, so the callback runs only after orderFailed
        // returns; if orderFailed throws, onSuccess is never called.
        dispatcher.orderFailed(error)
        orderConfirmationCallback.onSuccess()
    }

    @Throws(ULError::class)
    override fun orderSuccessWithId(
        confirmationId: String,
        orderConfirmationCallback: OrderConfirmationCallback
    ) {
        if (!config.isInitialized) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
        }
        if (config.locale == null) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKMissingLocale)
        }

        // Same missing-offer handling as orderFailWithErrors: onError is called, and the
        // confirmation id is dropped.
        if (!hasOffer()) {
            orderConfirmationCallback.onError(
                ULErrorMapper.toULError(
                    errorType = ULErrorType.ULErrorTypeMissingOffer))
            return
        }

        // The confirmation id reaches the presenter before onSuccess fires.
        dispatcher.orderConfirmed(confirmationId)
        orderConfirmationCallback.onSuccess()
    }

    @Throws(ULError::class)
    override fun presentCheckoutFullScreen(context: Context) {
        if (!config.isInitialized) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
        }
        if (config.locale == null) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKMissingLocale)
        }

        // Any open modal is closed before CheckoutActivity is started with the caller's context.
        dispatcher.closeModal()
        CheckoutActivity.start(context)
    }

    @Throws(ULError::class)
    override fun requestVirtualCard() {
        if (!config.isInitialized) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
        }
        if (config.locale == null) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKMissingLocale)
        }

        // Unlike the order-result methods, an unavailable virtual card is thrown rather than sent
        // to a callback.
        if (!hasVirtualCardAvailable()) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeVirtualCardNotAvailable)
        }

        dispatcher.requestVirtualCard()
    }

    @Throws(ULError::class)
    override fun setCheckoutCallback(callback: ULCheckoutCallback?) {
        // Skips the init and locale checks, so it can be set earlier; it throws only when Koin or
        // the cache lookup yields null. A null callback is passed through to setCallback.
        KoinManager.getKoin()?.get<CheckoutCallbackCache>()?.setCallback(callback)
            ?: throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
    }

    @Throws(ULError::class)
    override fun setTripInfoForCheckout(
        tripInfo: ULPMTripInfo,
        offerAvailable: Boolean, price: ULPMPrice?
    ) {
        if (!config.isInitialized) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
        }
        if (config.locale == null) {
            throw ULErrorMapper.toULError(
                errorType = ULErrorType.ULErrorTypeSDKMissingLocale)
        }

        // The presenter takes offerAvailable first, which differs from this method's parameter
        // order.
        dispatcher.prepareOffer(offerAvailable, tripInfo, price)
    }

    /**
     * Like config, this is resolved from Koin on every access, so no presenter reference is kept
     * between calls. It throws SDKNotInitialized when Koin is absent.
     */
    internal val dispatcher: CheckoutPresenter
        @Throws(ULError::class)
        get() {
            return KoinManager.getKoin()
                ?.get<CheckoutPresenter>()
                ?: throw ULErrorMapper.toULError(
                    errorType = ULErrorType.ULErrorTypeSDKNotInitialized)
        }

    companion object {
        /**
         * Created eagerly with the companion; the private constructor leaves getInstance as the
         * only way to obtain it.
         */
        private val INSTANCE: OrderManager = ULOrderManager()

        fun getInstance(): OrderManager = INSTANCE
    }
}
