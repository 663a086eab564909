/*
 * Connects the checkout bus to the host callback. The constructor subscribes to flow states, offer
 * states and renew requests, and the public methods publish offer, order and virtual card events
 * back onto the bus. Flow and offer events are observed on the main thread scheduler before the
 * callback runs. Renew requests run on whichever thread emits them. The trip info, the price and
 * two availability flags persist between calls: prepareOffer sets them and resetOrder(clear =
 * true) clears them.
 */
package com.ralletia.sdk.checkout

import com.ralletia.sdk.checkout.cache.CheckoutCallbackCache
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.model.pub.ULMerchantData
import com.ralletia.sdk.model.pub.ULOrderError
import com.ralletia.sdk.model.pub.ULPMPrice
import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.model.pub.toInternalPrice
import com.ralletia.sdk.util.CidManager
import com.ralletia.sdk.util.SchedulerProvider
import com.ralletia.sdk.util.addTo
import com.ralletia.sdk.util.filterTravelersByAge
import com.ralletia.sdk.util.mapper.RequestMapper
import com.ralletia.sdk.util.mapper.ULErrorMapper
import com.ralletia.sdk.util.mapper.ULModelMapper
import com.ralletia.sdk.util.toTripInfo
import io.reactivex.disposables.CompositeDisposable

internal class CheckoutPresenter(
    private val configurationHolder: ConfigurationHolder,
    private val cidManager: CidManager,
    private val schedulerProvider: SchedulerProvider,
    private val callbackCache: CheckoutCallbackCache,
    private val checkoutBus: CheckoutBus
) {

    /**
     * These are the last inputs given to prepareOffer. A renew request reuses them and is ignored
     * while tripInfo is null.
     */
    private var tripInfo: ULPMTripInfo? = null
    private var price: ULPMPrice? = null

    // Tracks whether an offer and a virtual card for it are currently available
    private var offerAvailable = false
    private var virtualCardAvailable = false

    private val disposables = CompositeDisposable()

    /**
     * Subscribing at construction means the offer state subscription at once receives the value
     * the bus replays, at first Empty, which falls through to the else branch.
     */
    init {
        subscribeToCheckoutFlowState()
        subscribeToOfferState()
        subscribeToRenewOffer()
    }

    private fun subscribeToCheckoutFlowState() {
        checkoutBus.checkoutFlowStates
            .observeOn(schedulerProvider.mainThreadScheduler())
            .subscribe { state ->
                callbackCache.callback()?.let { callback ->
                    when (state) {
                        is CheckoutFlowState.ViewCreated -> callback.viewCreated()
                        is CheckoutFlowState.VirtualCardAvailable -> {
                            // This branch runs only when a callback is cached, so if the event
                            // arrives with no callback the flag stays false and requestVirtualCard
                            // does nothing.
                            setVirtualCardAvailable(true)
                            callback.virtualCardAvailable()
                        }
                        is CheckoutFlowState.VirtualCardCreated -> {
                            val virtualCard = state.virtualCard
                            callback.virtualCardReceived(ULModelMapper.toULPMVirtualCard(virtualCard))
                        }
                        is CheckoutFlowState.Error -> {
                            callback.onError(state.error)
                        }
                        is CheckoutFlowState.ViewDestroyed -> callback.viewDestroyed()
                        else -> Unit
                    }
                }
            }
            .addTo(disposables)
    }

    private fun subscribeToOfferState() {
        checkoutBus.offerStates
            .observeOn(schedulerProvider.mainThreadScheduler())
            .subscribe { state ->
                val callback = callbackCache.callback()
                // Unlike the flow state handler, the offer flag is updated even when no callback
                // is cached; Empty is ignored.
                when (state) {
                    is OfferState.ServiceUnavailable -> {
                        setOfferAvailable(false)
                        callback?.onError(
                            ULErrorMapper.toULError(
                                ULErrorType.ULErrorTypeServiceUnavailable
                            )
                        )
                    }
                    is OfferState.OfferPrepared -> {
                        setOfferAvailable(true)
                        // Pick the last offer whose id matches the selected price
                        val latestOffer = state.offers?.let { offers ->
                            offers.map { (id, offer) ->
                                offer.copy(id = id)
                            }.lastOrNull { offer ->
                                offer.id == price?.priceId
                            }
                        }
                        // Each offer takes its map key as its id, so at most one offer can match.
                        // For example, with keys a and b and priceId b, b's amount is reported. A
                        // null price matches nothing and reports true with a null amount.
                        callback?.offerStatusReceived(true, latestOffer?.monthlyPaymentAmount)
                    }
                    is OfferState.OfferUnavailable -> {
                        setOfferAvailable(false)
                        // An unavailable offer reports zero rather than null as the amount.
                        callback?.offerStatusReceived(false, 0)
                    }
                    else -> Unit
                }
            }
            .addTo(disposables)
    }

    /**
     * A renew runs prepareOffer again with reset, reusing the stored trip info and price. Before
     * the first prepareOffer the filter drops it.
     */
    private fun subscribeToRenewOffer() {
        checkoutBus.offerActions
            .filter { it is OfferAction.RenewOffer && tripInfo != null }
            .doOnNext {
                val info = tripInfo!!
                prepareOffer(true, info, price)
            }
            .subscribe()
            .addTo(disposables)
    }

    private fun emitCreateOffer(info: ULPMTripInfo, price: ULPMPrice?) {
        // When merchant data is missing, a default ULMerchantData is mapped instead.
        val merchantData = info.merchantData ?: ULMerchantData()
        // With no locale configured nothing is published and no offer is requested. Otherwise
        // travelers are filtered by locale before conversion, and then the up code, localization,
        // customer id and merchant data with the configured path overwrite the request's fields.
        configurationHolder.locale?.let { locale ->
            checkoutBus.publishOfferAction(
                OfferAction.CreateOffer(
                    info
                        .filterTravelersByAge(locale.locale)
                        .toTripInfo()
                        .copy(
                            upCode = configurationHolder.upCode,
                            localization = RequestMapper.toLocalization(locale),
                            customerId = cidManager.cid(),
                            merchantData = RequestMapper
                                .toMerchantDataRequest(merchantData)
                                .copy(path = configurationHolder.path)
                        ),
                    price?.toInternalPrice()
                )
            )
        }
    }

    fun closeModal() {
        checkoutBus.publishCheckoutFlowState(CheckoutFlowState.ModalClosed)
    }

    /**
     * Only the error's message travels on the bus.
     */
    fun orderFailed(error: ULOrderError) {
        checkoutBus.publishOrderConfirmation(OrderConfirmation.Error(error.message))
    }

    fun orderConfirmed(confirmationId: String) {
        checkoutBus.publishOrderConfirmation(OrderConfirmation.Success(confirmationId))
    }

    fun setOfferAvailable(available: Boolean) {
        offerAvailable = available
    }

    /**
     * Stores the inputs and clears virtual card availability before any request. With reset, the
     * order is reset without clearing state, which publishes Empty and a renewing reset request,
     * before the create request goes out. The offer flag is left to the offer state handler.
     */
    fun prepareOffer(reset: Boolean, tripInfo: ULPMTripInfo, price: ULPMPrice?) {
        this.tripInfo = tripInfo
        this.price = price
        virtualCardAvailable = false

        if (reset) {
            resetOrder(clear = false, renewOrder = true)
            emitCreateOffer(tripInfo, price)
        } else {
            emitCreateOffer(tripInfo, price)
        }
    }

    /**
     * With clear, the stored inputs and both flags are dropped and ModalClosed is published first.
     * In every case the offer state then returns to Empty, followed by a reset request that
     * carries renewOrder.
     */
    fun resetOrder(clear: Boolean, renewOrder: Boolean = false) {
        if (clear) {
            offerAvailable = false
            virtualCardAvailable = false
            tripInfo = null
            price = null
            checkoutBus.publishCheckoutFlowState(CheckoutFlowState.ModalClosed)
        }
        checkoutBus.publishOfferState(OfferState.Empty)
        checkoutBus.publishOrderReset(OrderReset.Request(renewOrder))
    }

    fun setVirtualCardAvailable(available: Boolean) {
        virtualCardAvailable = available
    }

    fun isOfferAvailable(): Boolean {
        return offerAvailable
    }

    fun isVirtualCardAvailable(): Boolean {
        return virtualCardAvailable
    }

    /**
     * Does nothing until a VirtualCardAvailable event has set the flag. prepareOffer and a
     * clearing reset turn the flag off again.
     */
    fun requestVirtualCard() {
        if (!virtualCardAvailable) return
        checkoutBus.publishVirtualCardAction(VirtualCardAction.RequestVirtualCard)
    }
}
