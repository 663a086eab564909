/*
 * Drives an offer button's title text and enabled state, pushing each change out through the
 * titleChange and stateChange lambdas the owner passes in. The owner calls onAttach and onDetach
 * around its view lifetime: onAttach subscribes to dispatcher errors, and onDetach drops that
 * subscription along with any offer request still pending. requestOffer validates SDK setup,
 * fetches an offer through the dispatcher, and then turns the monthly amount into a title.
 * onRemoveFromStack opens the offer either as an activity or as a fragment, depending on the flag
 * set by setActive. Shared collaborators are looked up from Koin on each use.
 */
package com.ralletia.sdk.offer

import android.content.Context
import android.view.View
import com.ralletia.sdk.ULPMMessage
import com.ralletia.sdk.callback.ULOfferCallback
import com.ralletia.sdk.callback.ULPMMessageCallback
import com.ralletia.sdk.di.KoinManager
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.priv.OfferType
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULErrorType.ULErrorTypeSDKMissingLocale
import com.ralletia.sdk.model.pub.ULErrorType.ULErrorTypeSDKNotInitialized
import com.ralletia.sdk.model.pub.ULErrorType.ULErrorTypeServiceUnavailable
import com.ralletia.sdk.model.pub.ULPMPrice
import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.offer.cache.OfferCallbackCache
import com.ralletia.sdk.offer.ui.dispatcher.OfferDispatcher
import com.ralletia.sdk.offer.ui.view.OfferActivity
import com.ralletia.sdk.offer.ui.view.OfferFragment
import com.ralletia.sdk.util.addTo
import com.ralletia.sdk.util.mapper.ULErrorMapper
import io.reactivex.disposables.CompositeDisposable

/**
 * requestId keys this button's entry in the callback cache and is copied into the dispatcher.
 */
internal class OfferButtonController(
    private val titleChange: (CharSequence) -> Unit,
    private val stateChange: (Boolean) -> Unit,
    private val requestId: Int
) {

    /**
     * Custom format used only when useDefaultTitleFormat is false; setTitleType overwrites it.
     */
    private var titleFormat: String? = null
    private var titleBuilder: ULPMMessage.ULPMTitleBuilder? = null

    private var titleType: OfferTitleType? = OfferTitleType.ULPMButtonTitleTypeShort
    private var useDefaultTitleFormat: Boolean = true

    /**
     * Resolved on first access, which happens in init, so constructing the controller throws
     * ULErrorTypeSDKNotInitialized when Koin is not set up.
     */
    private val dispatcher: OfferDispatcher by lazy {
        KoinManager
            .getKoin()
            ?.get<OfferDispatcher>()
            ?: throw ULErrorMapper.toULError(ULErrorTypeSDKNotInitialized)
    }
    /**
     * Holds both the error subscription and offer request subscriptions, so clearing it in
     * onDetach cancels all of them.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var active: Boolean = true

    init {
        dispatcher.requestId = requestId
    }

    fun onAttach() {
        dispatcher.onViewAttached()
        subscribeToFlowState()
    }

    fun onDetach() {
        disposables.clear()
        dispatcher.onViewDetached()
    }

    /**
     * Emits RemoveFromStackRequested, tells the current callback its view was destroyed, and
     * records this requestId as the current one before opening the offer UI. Both branches throw
     * RuntimeException if the dispatcher has no current offer.
     */
    fun onRemoveFromStack(view: View) {
        offerStreams().emitFlowState(OfferFlowState.RemoveFromStackRequested)
        offerCallbackCache().currentCallback
            ?.viewDestroyed()
        offerCallbackCache().currentId = requestId
        if (active) {
            openActivity(view.context)
        } else {
            // The fragment is handed out through the ViewCreated flow state rather than returned
            // to the caller.
            createFragment()
        }
    }

    fun setTitleBuilder(builder: ULPMMessage.ULPMTitleBuilder?) {
        this.titleBuilder = builder
    }

    @Throws(ULError::class)
    fun setCallback(callback: ULPMMessageCallback?) {
        if (configurationHolder().isInitialized.not()) {
            throw ULErrorMapper.toULError(ULErrorTypeSDKNotInitialized)
        }

        // Passing null unregisters this button's callback instead of storing a null entry.
        if (callback == null) {
            offerCallbackCache().remove(requestId)
        } else {
            offerCallbackCache().put(requestId, callback)
        }
    }

    fun setTitleType(titleType: OfferTitleType) {
        this.titleType = titleType
        // Replaces any format set earlier through setTitleFormat, then refreshes the title at
        // price 0.0.
        this.titleFormat = titleType.titleFormat()

        titleChange(formatTitle())
    }

    /**
     * Only stores the format; the title shows it on the next refresh, and only while
     * useDefaultTitleFormat is false.
     */
    fun setTitleFormat(titleFormat: String) {
        this.titleFormat = titleFormat
    }

    fun setActive(isActive: Boolean) {
        dispatcher.active = isActive
        active = isActive
    }

    @Throws(ULError::class)
    fun requestOffer(
        price: ULPMPrice,
        tripInfo: ULPMTripInfo,
        callback: ULOfferCallback?
    ) {
        if (configurationHolder().isInitialized.not()) {
            throw ULErrorMapper.toULError(ULErrorTypeSDKNotInitialized)
        }

        if (configurationHolder().locale == null) {
            throw ULErrorMapper.toULError(ULErrorTypeSDKMissingLocale)
        }

        // A zero price reports "no offer" without calling the dispatcher and without changing the
        // button state or title.
        if (price.value == 0) {
            callback?.onSuccess(false)
            return
        }

        configureButton(
            price,
            tripInfo,
            callback
        )
    }

    fun setUseDefaultTitleFormat(useDefaultTitleFormat: Boolean) {
        this.useDefaultTitleFormat = useDefaultTitleFormat

        titleChange(formatTitle())
    }

    private fun subscribeToFlowState() {
        dispatcher.errorProcessor
            .subscribe {
                // Only service-unavailable errors disable the button; the title is reset to the
                // zero-price text, such as "From $0.00/month" with the fallback format.
                if (it.error.type ==
                    ULErrorTypeServiceUnavailable) {
                    stateChange(false)
                    titleChange(formatTitle())
                }
            }
            .addTo(disposables)
    }

    private fun createFragment(): OfferFragment {
        if (!dispatcher.hasCurrentOffer()) {
            throw RuntimeException("Offer is not initialized")
        }

        val offerFragment = OfferFragment.FACTORY.newInstance(
            dispatcher.currentOffer.id
        )
        offerStreams().emitFlowState(OfferFlowState.ViewCreated(offerFragment))

        return offerFragment
    }

    /**
     * Picks the titleType format when useDefaultTitleFormat is true, otherwise titleFormat, with
     * the literal as fallback in both cases. titleBuilder may then rewrite the text; if it returns
     * null, the plain formatted text is used. For example, a price of 19.99 with the fallback
     * gives "From $19.99/month".
     */
    private fun formatTitle(price: Double = 0.0): CharSequence {
        val customFormat = StringBuilder()

        val defaultFormat = titleType?.titleFormat() ?: "From \$%.2f/month"

        val formatString =
            titleFormat ?: "From \$%.2f/month"

        customFormat.append(
            if (useDefaultTitleFormat) String.format(defaultFormat, price).toString()
            else String.format(formatString, price).toString()
        )

        return titleBuilder?.formatString(customFormat.toString(), price)
            ?: customFormat.toString()
    }

    private fun openActivity(context: Context) {
        if (!dispatcher.hasCurrentOffer()) {
            throw RuntimeException("Offer is not initialized")
        }

        OfferActivity.FACTORY.start(
            context,
            dispatcher.currentOffer.id
        )
        offerStreams().emitFlowState(OfferFlowState.ViewCreated())
    }

    private fun configureButton(
        price: ULPMPrice,
        tripInfo: ULPMTripInfo,
        callback: ULOfferCallback?
    ) {
        dispatcher.getOffer(
            price,
            tripInfo
        ).subscribe({ offerType ->
            val widgetEnabled = (offerType is OfferType.OfferAvailable)

            if (widgetEnabled) {
                val offer = offerType as OfferType.OfferAvailable
                // The amount is divided by 100 for display, so 1999 becomes 19.99.
                val finalPrice = offer.offer.monthlyPaymentAmount / 100.0

                titleChange(formatTitle(finalPrice))
            }

            // Disables the button for any result other than OfferAvailable, while keeping the
            // previous title.
            stateChange(widgetEnabled)
            callback?.onSuccess(widgetEnabled)
        }, { error ->
            callback?.onError(ULErrorMapper.fromThrowable(error))
        }).addTo(disposables)
    }

    /**
     * These lookups go through Koin on every call, and each throws ULErrorTypeSDKNotInitialized
     * when Koin is absent.
     */
    @Throws(ULError::class)
    private fun configurationHolder(): ConfigurationHolder =
        KoinManager
            .getKoin()
            ?.get()
            ?: throw ULErrorMapper.toULError(ULErrorTypeSDKNotInitialized)

    private fun offerStreams(): OfferStreams =
        KoinManager
            .getKoin()
            ?.get()
            ?: throw ULErrorMapper.toULError(ULErrorTypeSDKNotInitialized)

    private fun offerCallbackCache(): OfferCallbackCache =
        KoinManager
            .getKoin()
            ?.get()
            ?: throw ULErrorMapper.toULError(ULErrorTypeSDKNotInitialized)
}
