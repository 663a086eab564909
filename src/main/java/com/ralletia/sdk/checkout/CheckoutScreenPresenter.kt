/*
 * Turns checkout bus events into CheckoutAction values on actionProcessor for the checkout screen
 * to consume. onViewCreated announces the view and optionally requests a close button. It also
 * forwards modal-closed and print flow states, reports loaded offers and arms a timeout while the
 * offer is empty. onViewDestroyed announces the teardown and drops every subscription. View and
 * timeout subscriptions live in separate containers so that a loaded offer cancels only the
 * timeout.
 */
package com.ralletia.sdk.checkout

import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.util.addTo
import com.ralletia.sdk.util.mapper.ULErrorMapper
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

internal class CheckoutScreenPresenter(
    private val configurationHolder: ConfigurationHolder,
    private val checkoutBus: CheckoutBus,
    private val timer: Flowable<Long>,
    val actionProcessor: PublishProcessor<CheckoutAction> = PublishProcessor.create(),
) {
    private val viewDisposables = CompositeDisposable()
    /**
     * Cleared on its own when an offer loads, which leaves the view subscriptions running.
     */
    private val timeoutDisposables = CompositeDisposable()

    fun onViewDestroyed() {
        checkoutBus.publishCheckoutFlowState(CheckoutFlowState.ViewDestroyed)
        viewDisposables.clear()
        timeoutDisposables.clear()
    }

    fun onViewCreated() {
        checkoutBus.publishCheckoutFlowState(CheckoutFlowState.ViewCreated)

        if (configurationHolder.checkoutConfiguration.showCloseButton) {
            // PublishProcessor does not replay, so this action reaches only subscribers attached
            // before onViewCreated is called.
            actionProcessor.onNext(CheckoutAction.CloseButtonAction)
        }

        checkoutBus.checkoutFlowStates.subscribe {
            when (it) {
                is CheckoutFlowState.ModalClosed -> actionProcessor.onNext(CheckoutAction.ModalClosedAction)
                is CheckoutFlowState.Print -> actionProcessor.onNext(CheckoutAction.PrintAction(it.urls))
                else -> Unit
            }
        }.addTo(viewDisposables)

        checkoutBus.offerStates
            .filter { it !is OfferState.Empty }
            .subscribe {
                actionProcessor.onNext(CheckoutAction.OfferLoadedAction)
                // This disposes the whole timeout subscription, so a later Empty offer state
                // starts no timer until onViewCreated runs again.
                timeoutDisposables.clear()
            }
            .addTo(viewDisposables)

        // While the offer is still empty, the timer firing ends the checkout with a timeout error
        checkoutBus.offerStates
            .flatMap { if (it == OfferState.Empty) timer else Flowable.empty() }
            .subscribe {
                // Each timer emission publishes the error and closes the modal, and flatMap merges
                // timers, so two Empty states before a load start two timers.
                checkoutBus.publishCheckoutFlowState(
                    CheckoutFlowState.Error(ULErrorMapper.toULError(ULErrorType.ULErrorTypeCheckoutPageTimeOut))
                )
                actionProcessor.onNext(CheckoutAction.ModalClosedAction)
            }
            .addTo(timeoutDisposables)
    }

    sealed class CheckoutAction {
        object OfferLoadedAction : CheckoutAction()
        object ModalClosedAction : CheckoutAction()
        class PrintAction(val urls: List<String>) : CheckoutAction()
        object CloseButtonAction : CheckoutAction()
    }
}
