/*
 * Connects the checkout bus to the web page in both directions. Bus events become URL loads or
 * scripts pushed on actionProcessor, and JSON messages from the page become bus publications or
 * page-state changes. checkoutWebStateProcessor holds the page state that every subscription
 * reads. NotInitialized loads the URL, WebReady sends configuration, and Initialized flushes any
 * script parked in pendingMessage. subscribeToAll must run to wire the bus and state streams, and
 * each subscription is added to disposables.
 */
package com.ralletia.sdk.checkout.ui.dispatcher

import com.ralletia.sdk.checkout.CheckoutBus
import com.ralletia.sdk.checkout.CheckoutFlowState
import com.ralletia.sdk.checkout.CheckoutState
import com.ralletia.sdk.checkout.OfferAction
import com.ralletia.sdk.checkout.OfferState
import com.ralletia.sdk.checkout.OrderConfirmation
import com.ralletia.sdk.checkout.OrderReset
import com.ralletia.sdk.checkout.VirtualCardAction
import com.ralletia.sdk.domain.CheckoutInteractor
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.priv.GeneralWebMessage
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.util.CidManager
import com.ralletia.sdk.util.MessageAction
import com.ralletia.sdk.util.UpliftScriptBuilder
import com.ralletia.sdk.util.addTo
import com.ralletia.sdk.util.mapper.ULErrorMapper
import com.ralletia.sdk.util.web.AbstractWebDispatcher
import com.ralletia.sdk.util.web.WebAction
import com.ralletia.sdk.util.web.WebPageEvent
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

/**
 * Dispatches scripts to the web view, and publishes events
 */
internal class CheckoutDispatcher(
    private val cidManager: CidManager,
    private val checkoutWebStateProcessor: BehaviorProcessor<CheckoutState> =
        BehaviorProcessor.createDefault(CheckoutState.NotInitialized),
    private val checkoutBus: CheckoutBus,
    private val getTokenUseCase: CheckoutInteractor,
    private val scriptResultProcessor: PublishProcessor<ScriptResult>,
    override val actionProcessor: PublishProcessor<WebAction> = PublishProcessor.create(),
    scriptFactory: UpliftScriptBuilder,
    configurationHolder: ConfigurationHolder,
) : AbstractWebDispatcher(configurationHolder, scriptFactory, actionProcessor) {

    // Script waiting until the web modal is initialized
    private var pendingMessage: String? = null

    /**
     * Set on the first TokenAvailable when confirmLoanAndBook is on, so VirtualCardAvailable is
     * published once per offer; each CreateOffer resets it to false.
     */
    private var virtualCardRequested: Boolean = false

    override fun subscribeToAll() {
        // Goes first because the behavior processor replays its current value at once, so with the
        // default NotInitialized the URL load is queued as soon as this runs.
        subscribeToCheckoutWebState()
        subscribeToOfferActions()
        subscribeToOrderConfirmation()
        subscribeToOrderReset()
        subscribeToRequestVirtualCard()
    }

    private fun subscribeToCheckoutWebState() {
        checkoutWebStateProcessor
            .subscribe {
                when (it) {
                    CheckoutState.NotInitialized ->
                        actionProcessor.onNext(WebAction.UrlAction(configurationHolder.mobileWebUrl))
                    CheckoutState.Initialized -> {
                        pendingMessage?.let { pendingMessage ->
                            actionProcessor.onNext(WebAction.ScriptAction(pendingMessage))
                            // Cleared so a later Initialized emission does not send the same
                            // LoadOrder script twice.
                            this@CheckoutDispatcher.pendingMessage = null
                        }
                    }
                    // Also reached through markWebReady after the page reports an order reset, so
                    // configuration is sent again after each reset.
                    CheckoutState.WebReady -> sendConfiguration()
                    else -> Unit
                }
            }
            .addTo(disposables)
    }

    private fun subscribeToOfferActions() {
        checkoutBus.offerActions
            .filter { state -> state is OfferAction.CreateOffer }
            .subscribe { action ->
                virtualCardRequested = false
                // The filter above admits only CreateOffer, so this cast holds.
                val createOfferState = action as OfferAction.CreateOffer
                val tripInfoString: String = getTripInfoJson(createOfferState.tripInfo)

                // A null price, or one whose JSON is empty, adds no second argument, so LoadOrder
                // gets one or two arguments.
                val priceString: String? = createOfferState.price?.let { getPriceJson(it) }

                val arguments = mutableListOf(
                    tripInfoString
                )

                if (priceString?.isNotEmpty() == true) {
                    arguments.add(priceString)
                }

                val message = scriptFactory.buildScript(UpliftScriptBuilder.ScriptType.LoadOrder, arguments)

                // In NotInitialized, WebReady, Clearing or RenewingOrder the script is held until
                // Initialized, and a newer CreateOffer overwrites an older held one; in any other
                // state it is sent at once.
                when (checkoutWebStateProcessor.value) {
                    CheckoutState.NotInitialized, CheckoutState.WebReady, CheckoutState.Clearing, CheckoutState.RenewingOrder -> pendingMessage = message
                    else -> actionProcessor.onNext(WebAction.ScriptAction(message))
                }
            }
            .addTo(disposables)
    }

    private fun subscribeToOrderConfirmation() {
        checkoutBus.orderConfirmations.subscribe {
            // Success sends ConfirmationSecondary with the confirmation id, while Error sends
            // Confirmation with the error message as its only argument.
            when (it) {
                is OrderConfirmation.Success -> {
                    val message = scriptFactory.buildScript(
                        UpliftScriptBuilder.ScriptType.ConfirmationSecondary,
                        listOf(it.confirmationId)
                    )
                    actionProcessor.onNext(WebAction.ScriptAction(message))
                }
                is OrderConfirmation.Error -> {
                    val message = scriptFactory.buildScript(
                        UpliftScriptBuilder.ScriptType.Confirmation,
                        listOf(it.message)
                    )
                    actionProcessor.onNext(WebAction.ScriptAction(message))
                }
            }
        }.addTo(disposables)
    }

    private fun subscribeToOrderReset() {
        checkoutBus.orderResets
            .filter {
                // Resets requested before the page has started loading are dropped.
                checkoutWebStateProcessor.value != CheckoutState.NotInitialized
            }
            .subscribe {
                if (it is OrderReset.Request) {
                    // The chosen state matters later: both park new offers, and under
                    // RenewingOrder a Close from the page is not reported as ModalClosed; the
                    // page's OrderReset status ends either state through markWebReady.
                    checkoutWebStateProcessor.onNext(if (it.renewOrder) CheckoutState.RenewingOrder else CheckoutState.Clearing)
                    val message = scriptFactory.buildScript(UpliftScriptBuilder.ScriptType.ClearPersistence)
                    actionProcessor.onNext(WebAction.ScriptAction(message))
                }
            }
            .addTo(disposables)
    }

    private fun subscribeToRequestVirtualCard() {
        checkoutBus.virtualCardActions
            .filter {
                it is VirtualCardAction.RequestVirtualCard
            }
            .subscribe {
                // Every RequestVirtualCard is answered by sending the GetToken script.
                sendCardUnavailable()
            }.addTo(disposables)
    }

    private fun sendConfiguration() {
        // Positional order is upCode, cid, currency, locale, as createConfigurationScript from the
        // base class receives them.
        val arguments = listOf(
            configurationHolder.upCode,
            cidManager.cid(),
            configurationHolder.currencyValue,
            configurationHolder.localeTag,
        )
        actionProcessor.onNext(WebAction.ScriptAction(createConfigurationScript(arguments)))
    }

    private fun sendCardUnavailable() {
        actionProcessor.onNext(WebAction.ScriptAction(scriptFactory.buildScript(UpliftScriptBuilder.ScriptType.GetToken)))
    }

    private fun markWebReady() {
        // The state changes first, so the configuration script is already queued before
        // OrderReset.Response reaches bus listeners.
        checkoutWebStateProcessor.onNext(CheckoutState.WebReady)
        checkoutBus.publishOrderReset(OrderReset.Response)
    }

    fun onScriptResult(script: String, result: String?) {
        // Republishes the result of an evaluated script; nothing in this class reads it back.
        scriptResultProcessor.onNext(ScriptResult(script, result))
    }

    override fun onWebMessage(webMessageResponse: String) {
        // Malformed JSON makes fromJson throw here; Close and Print are routed by action, every
        // other message by status.
        val message: GeneralWebMessage = gsonFactory.gson.fromJson(
            webMessageResponse,
            GeneralWebMessage::class.java
        )

        if (message.action == MessageAction.Close || message.action == MessageAction.Print) {
            handleCloseOrPrint(message)
        } else {
            handleWebStatus(message)
        }
    }

    private fun handleWebStatus(message: GeneralWebMessage) {
        when (message.status) {
            WebPageEvent.TokenAvailable -> {
                // With confirmLoanAndBook on, listeners learn a card is available once per offer;
                // when it is off or no server configuration exists, GetToken is sent straight
                // back.
                if (configurationHolder.serverConfiguration?.confirmLoanAndBook == true) {
                    if (!virtualCardRequested) {
                        virtualCardRequested = true
                        checkoutBus.publishCheckoutFlowState(CheckoutFlowState.VirtualCardAvailable)
                    }
                } else {
                    sendCardUnavailable()
                }
            }

            WebPageEvent.OfferUnavailable -> checkoutBus.publishOfferState(OfferState.OfferUnavailable)

            WebPageEvent.ServiceUnavailable -> checkoutBus.publishOfferState(OfferState.ServiceUnavailable)

            WebPageEvent.OfferAvailable -> checkoutBus.publishOfferState(OfferState.OfferPrepared(message.pricingOffers))

            WebPageEvent.TokenRetrieved -> {
                val reasons = message.reasons
                // Non-empty reasons take priority and publish a creation-failed error even when a
                // token is present; with no reasons and a null token nothing is published.
                when {
                    !reasons.isNullOrEmpty() -> checkoutBus.publishCheckoutFlowState(
                        CheckoutFlowState.Error(
                            ULErrorMapper.toULError(
                                ULErrorType.ULErrorTypeVirtualCardCreationFailed
                            )
                        )
                    )
                    message.token != null -> checkoutBus.publishCheckoutFlowState(
                        CheckoutFlowState.VirtualCardCreated(message.token)
                    )
                }
            }
            WebPageEvent.OrderReset -> {
                markWebReady()
            }
            else -> message.status?.let { updateWebState(it) }
        }
    }

    private fun handleCloseOrPrint(message: GeneralWebMessage) {
        if (message.action == MessageAction.Close) {
            // While an order is being renewed, the page closing itself is expected and not
            // reported as ModalClosed.
            if (!(checkoutWebStateProcessor.value == CheckoutState.RenewingOrder)) {
                checkoutBus.publishCheckoutFlowState(CheckoutFlowState.ModalClosed)
            }
        } else if (message.action == MessageAction.Print) {
            // Print is published only when data is a JSON array, with each element read as a
            // string; other data is ignored.
            if (message.data?.isJsonArray == true) {
                checkoutBus.publishCheckoutFlowState(
                    CheckoutFlowState.Print(
                        message.data.asJsonArray.map { it.asString }
                    )
                )
            }
        }
    }

    /**
     * Only these statuses change page state; the rest are ignored.
     */
    private fun updateWebState(status: WebPageEvent) {
        when (status) {
            WebPageEvent.ModalInitialized -> checkoutWebStateProcessor.onNext(CheckoutState.Initialized)
            WebPageEvent.WebPageReady -> checkoutWebStateProcessor.onNext(CheckoutState.WebReady)
            WebPageEvent.ServiceUnavailable -> checkoutWebStateProcessor.onNext(CheckoutState.ServiceUnavailable)
            else -> Unit
        }
    }

    override fun onWebError() {
        // Errors once the modal is Initialized are not reported; in any other state a web content
        // error is published.
        if (checkoutWebStateProcessor.value != CheckoutState.Initialized)
            checkoutBus.publishCheckoutFlowState(
                CheckoutFlowState.Error(
                    ULErrorMapper.toULError(
                        ULErrorType.ULErrorTypeWebContent
                    )
                )
            )
    }
}
