/*
 * Builds an offer request from a price and trip info, emits it on the offer streams, and resolves
 * the matching response into an offer type while remembering the last available offer. Separately,
 * between onViewAttached and onViewDetached, it relays offer flow states to the callback the cache
 * marks as current and forwards flow errors to its error processor. requestId and the cache's
 * currentId together decide which non-error states get through.
 */
package com.ralletia.sdk.offer.ui.dispatcher

import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.priv.Offer
import com.ralletia.sdk.model.priv.OfferType
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.model.pub.ULMerchantData
import com.ralletia.sdk.model.pub.ULPMPrice
import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.model.pub.toInternalPrice
import com.ralletia.sdk.offer.OfferFlowState
import com.ralletia.sdk.offer.OfferRequest
import com.ralletia.sdk.offer.OfferResponseState
import com.ralletia.sdk.offer.OfferStreams
import com.ralletia.sdk.offer.cache.OfferCallbackCache
import com.ralletia.sdk.util.CidManager
import com.ralletia.sdk.util.SchedulerProvider
import com.ralletia.sdk.util.addTo
import com.ralletia.sdk.util.toTripInfo
import com.ralletia.sdk.util.mapper.toLocalization
import com.ralletia.sdk.util.mapper.toMerchantDataRequest
import com.ralletia.sdk.util.mapper.toULError

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class OfferDispatcher(
    private val schedulerProvider: SchedulerProvider,
    private val configurationHolder: ConfigurationHolder,
    private val cidManager: CidManager,
    private val offerBus: OfferStreams,
    private val offerCallbackCache: OfferCallbackCache,
    private val flowStateErrorProcessor: PublishProcessor<OfferFlowState.Error> = PublishProcessor.create()
) {
    private val disposables = CompositeDisposable()

    val errorProcessor = flowStateErrorProcessor

    var active = true
    private var currentOfferField: Offer? = null

    /**
     * Starts at -1, so non-error flow states reach callbacks only once the cache's currentId is
     * set to the same value.
     */
    var requestId = -1
    /**
     * Throws if no available offer has been stored yet; check hasCurrentOffer first.
     */
    val currentOffer get() = currentOfferField!!
    fun hasCurrentOffer() = currentOfferField != null

    /**
     * The request is emitted as soon as getOffer is called, while the response chain below runs
     * only once the returned Maybe is subscribed.
     */
    fun getOffer(price: ULPMPrice, tripInfo: ULPMTripInfo): Maybe<OfferType> {
        val merchantData = tripInfo.merchantData ?: ULMerchantData()

        // A missing locale fails at once with the missing-locale error, and no request is emitted.
        val locale = configurationHolder.locale
            ?: return Maybe.error(ULErrorType.ULErrorTypeSDKMissingLocale.toULError())

        offerBus.emitRequest(
            OfferRequest(
                price = price.toInternalPrice(),
                tripInfo = tripInfo.toTripInfo().copy(
                    upCode = configurationHolder.upCode,
                    localization = locale.toLocalization(),
                    customerId = cidManager.cid(),
                    merchantData = merchantData.toMerchantDataRequest()
                        .copy(path = configurationHolder.path)
                )
            )
        )

        // Response states whose offers map lacks the requested priceId are skipped, so replies for
        // other prices never resolve this Maybe.
        return offerBus
            .responseStates
            .filter { value -> value.offers.any { it.key == price.priceId } }
            .flatMap {
                if (it is OfferResponseState.ServiceUnavailable) {
                    Flowable.error<OfferResponseState>(ULErrorType.ULErrorTypeServiceUnavailable.toULError())
                } else Flowable.just(it)
            }
            .map {
                // Each offer takes its map key as its id; the filter above ensures an entry keyed
                // by priceId exists, so findLast returns it.
                it.offers.map { (offerId, offer) -> offer.copy(id = offerId) }.findLast { o -> o.id == price.priceId }!!
                    .let { offer ->
                        when {
                            // A zero monthly payment means no offer: an amount of 0 yields
                            // OfferNotAvailable, while 25 yields OfferAvailable wrapping the
                            // offer.
                            offer.monthlyPaymentAmount != 0 -> OfferType.OfferAvailable(
                                offer
                            )
                            else -> OfferType.OfferNotAvailable
                        }
                    }
            }
            .doOnNext { type ->
                while (true) {
                    when (type) {
                        is OfferType.OfferAvailable -> {
                            // Only available offers are stored; OfferNotAvailable leaves any
                            // earlier currentOffer in place.
                            currentOfferField = type.offer
                            break
                        }
                        else -> return@doOnNext
                    }
                }
            }
            .firstElement()
            .timeout(15, TimeUnit.SECONDS)
            .onErrorResumeNext(Function { throwable ->
                when (throwable) {
                    is TimeoutException -> Maybe.error<OfferType>(ULErrorType.ULErrorTypeConfigureButtonTimeOut.toULError())
                    else -> Maybe.error<OfferType>(throwable)
                }
            })
            .observeOn(schedulerProvider.mainThreadScheduler())
    }

    /**
     * Error states always pass the filter; every other state passes only while the cache's
     * currentId is non-null and equals requestId. The callback is looked up on each emission, so
     * it follows later changes to currentId.
     */
    fun onViewAttached() {
        offerBus
            .flowStates
            .filter { it is OfferFlowState.Error || (offerCallbackCache.currentId != null && offerCallbackCache.currentId == requestId) }
            .doOnNext { }
            .subscribe(
                { value ->
                    val currentCallback = offerCallbackCache.currentCallback

                    when (value) {
                        is OfferFlowState.ViewCreated -> {
                            while (true) {
                                // A ViewCreated without a view means full-screen presentation;
                                // with a view, that view is handed to the callback to embed.
                                when {
                                    (value.view == null) -> currentCallback?.fullScreenPresented()
                                    else -> currentCallback?.embeddableViewCreated(value.view)
                                }
                                break
                            }
                        }
                        is OfferFlowState.ViewDestroyed -> {
                            currentCallback?.viewDestroyed()

                            // Clearing currentId blocks further non-error states until an id is
                            // made current again.
                            offerCallbackCache.currentId = null
                        }
                        is OfferFlowState.ModalOpened -> currentCallback?.modalOpened()
                        is OfferFlowState.ModalClosed -> currentCallback?.modalClosed()
                        is OfferFlowState.Error -> {
                            // The error reaches errorProcessor subscribers first, then the current
                            // callback if there is one.
                            flowStateErrorProcessor.onNext(value)

                            currentCallback?.error(value.error)
                        }
                            else -> Unit
                    }
                },
                { }
            )
            .addTo(disposables)
    }

    /**
     * clear, unlike dispose, keeps the composite usable, so onViewAttached can subscribe again
     * after detaching.
     */
    fun onViewDetached() = disposables.clear()

    private companion object {

    }
}
