/*
 * Bridges the offer bus and the offer modal's web content. A BehaviorProcessor of web state,
 * starting at NotInitialized, drives outgoing WebActions. In order, it loads the mobile web URL,
 * sends an init script when the page is ready, flushes queued LoadModal scripts when the modal is
 * initialized, and maps Opened/Closed to modal flow states. Incoming web messages either advance
 * that state or publish pricing offers, with a service-unavailable error when flagged. start wires
 * the three subscriptions. stop reports a web-content error unless the state is exactly
 * Initialized.
 */
package com.ralletia.sdk.offer.ui.dispatcher

import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.priv.GeneralWebMessage
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.offer.OfferFlowState
import com.ralletia.sdk.offer.OfferResponseState
import com.ralletia.sdk.offer.OfferStreams
import com.ralletia.sdk.offer.OfferWebState
import com.ralletia.sdk.util.CidManager
import com.ralletia.sdk.util.MessageAction
import com.ralletia.sdk.util.UpliftScriptBuilder
import com.ralletia.sdk.util.UpliftScriptBuilder.ScriptType
import com.ralletia.sdk.util.addTo
import com.ralletia.sdk.util.mapper.ULErrorMapper
import com.ralletia.sdk.util.web.AbstractWebDispatcher
import com.ralletia.sdk.util.web.WebAction
import com.ralletia.sdk.util.web.WebPageEvent
import io.reactivex.Observable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit

internal class OfferWebDispatcher(
    private val offerBus: OfferStreams,
    private val offerWebStateProcessor: BehaviorProcessor<OfferWebState> =
        BehaviorProcessor.createDefault(OfferWebState.NotInitialized),
    actionProcessor: PublishProcessor<WebAction> = PublishProcessor.create(),
    private val cidManager: CidManager,
    scriptFactory: UpliftScriptBuilder,
    configurationHolder: ConfigurationHolder
) : AbstractWebDispatcher(configurationHolder, scriptFactory) {

    /**
     * Backs the inherited actionProcessor with the constructor argument, which defaults to a fresh
     * PublishProcessor.
     */
    override val actionProcessor: PublishProcessor<WebAction> = actionProcessor

    // Scripts requested before the modal is initialized, flushed once it is
    private val pendingMessages = ArrayList<String>()

    /**
     * Only WebPageReady and ModalInitialized change web state here; every other page event is
     * ignored.
     */
    private fun onWebPageStatus(status: WebPageEvent) {
        when (status) {
            WebPageEvent.WebPageReady -> offerWebStateProcessor.onNext(OfferWebState.WebReady)
            WebPageEvent.ModalInitialized -> offerWebStateProcessor.onNext(OfferWebState.Initialized)
            else -> Unit
        }
    }

    override fun onWebMessage(webMessageResponse: String) {
        // Branch order decides the meaning. A message with a status and no pricingOffers is a page
        // event. Any message with pricingOffers is an offer response whatever its other fields.
        // Only after those is action checked. For example, status ServiceUnavailable plus
        // pricingOffers yields an Error flow state followed by a ServiceUnavailable response
        // carrying those offers.
        val webMessage = gsonFactory.gson.fromJson(webMessageResponse, GeneralWebMessage::class.java)
        if (webMessage.status != null && webMessage.pricingOffers == null) {
            onWebPageStatus(webMessage.status)
        } else if (webMessage.pricingOffers != null) {
            if (webMessage.status == WebPageEvent.ServiceUnavailable) {
                offerBus.emitFlowState(
                    OfferFlowState.Error(
                        ULErrorMapper.toULError(
                            ULErrorType.ULErrorTypeServiceUnavailable
                        )
                    )
                )
                offerBus.emitResponseState(OfferResponseState.ServiceUnavailable(webMessage.pricingOffers))
            } else {
                offerBus.emitResponseState(OfferResponseState.OffersPrepared(webMessage.pricingOffers))
            }
        } else if (webMessage.action != null && webMessage.action == MessageAction.Open){
            offerWebStateProcessor.onNext(OfferWebState.Opened)
        } else if (webMessage.action != null && webMessage.action == MessageAction.Close){
            offerWebStateProcessor.onNext(OfferWebState.Closed)
        }
    }

    private fun subscribeToViewOpened() {
        offerBus.flowStates
            .subscribe {
                // Each ViewOpened schedules its own OpenModal script one second later, built with
                // that event's offerId. The inner timer is tracked in disposables alongside the
                // outer subscription.
                when (it) {
                    is OfferFlowState.ViewOpened -> {
                        // Opens the modal one second after the view has opened
                        Observable.timer(1, TimeUnit.SECONDS)
                            .subscribe { openLongValue ->
                                actionProcessor.onNext(
                                    WebAction.ScriptAction(
                                        scriptFactory.buildScript(
                                            ScriptType.OpenModal,
                                            listOf(it.offerId)
                                        )
                                    )
                                )
                            }.addTo(disposables)
                    }
                    else -> Unit
                }
            }.addTo(disposables)
    }

    private fun subscribeToOfferEvents() {
        offerBus.requestStates
            .subscribe {
                with(it) {
                    // LoadModal arguments go in this order: trip info JSON, then price JSON.
                    val script = scriptFactory.buildScript(
                        ScriptType.LoadModal,
                        listOf(tripInfoToJson(tripInfo), priceToJson(price))
                    )
                    // Scripts are queued while the state is NotInitialized or WebReady, i.e.
                    // before ModalInitialized. In Initialized, Opened or Closed they are sent at
                    // once.
                    val webState = offerWebStateProcessor.value
                    if (webState == OfferWebState.NotInitialized ||
                        webState == OfferWebState.WebReady
                    ) {
                        pendingMessages.add(script)
                    } else {
                        actionProcessor.onNext(WebAction.ScriptAction(script))
                    }
                }
            }.addTo(disposables)
    }

    private fun subscribeToWebState() {
        // The BehaviorProcessor replays its current value on subscribe, so with the default state
        // this immediately emits a UrlAction for mobileWebUrl.
        offerWebStateProcessor.subscribe { webState ->
            when (webState) {
                OfferWebState.NotInitialized ->
                    actionProcessor.onNext(
                        WebAction.UrlAction(
                            configurationHolder.mobileWebUrl
                        )
                    )
                OfferWebState.Initialized -> {
                    // Queued scripts are sent in request order. The queue is then cleared so a
                    // later return to Initialized does not resend them.
                    pendingMessages.forEach { message ->
                        actionProcessor.onNext(
                            WebAction.ScriptAction(
                                message
                            )
                        )
                    }
                    pendingMessages.clear()
                }
                OfferWebState.WebReady -> {
                    // Uses the one-argument buildScript rather than scriptFactory's. Arguments go
                    // in the order upCode, sessionId, currency, locale.
                    val script = buildScript(
                        listOf(
                            configurationHolder.upCode,
                            cidManager.sessionId,
                            configurationHolder.currencyValue,
                            configurationHolder.localeTag)
                    )
                    actionProcessor.onNext(WebAction.ScriptAction(script))
                }
                OfferWebState.Opened ->
                    offerBus.emitFlowState(
                        OfferFlowState.ModalOpened)
                OfferWebState.Closed -> {
                    offerBus.emitFlowState(OfferFlowState.ModalClosed)
                }
                else -> Unit
            }
        }.addTo(disposables)
    }

    override fun start() {
        // Subscribed first so the URL load from the replayed NotInitialized state is issued before
        // the other subscriptions exist.
        subscribeToWebState()
        subscribeToViewOpened()
        subscribeToOfferEvents()
    }

    override fun stop() {
        // The comparison is exact, so stopping in NotInitialized, WebReady, Opened or Closed each
        // emits the ULErrorTypeWebContent error.
        if (offerWebStateProcessor.value != OfferWebState.Initialized) {
            offerBus.emitFlowState(
                OfferFlowState.Error(
                    ULErrorMapper.toULError(
                        ULErrorType.ULErrorTypeWebContent
                    )
                )
            )
        }
    }
}
