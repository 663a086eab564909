/*
 * Drives one offer view's lifecycle from the shared offer bus. initialize subscribes to flow
 * states, turning ModalOpened into an OpenAction, and ModalClosed or RemoveFromStackRequested into
 * a CloseAction on actionSource. It also starts a timer that reports a page-timeout error and
 * closes the view, and last announces ViewOpened. A ModalOpened cancels that timer. dispose tears
 * down both subscriptions and announces ViewDestroyed unless removal from the stack was requested.
 */
package com.ralletia.sdk.offer.ui.dispatcher

import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.offer.OfferFlowState
import com.ralletia.sdk.offer.OfferStreams
import com.ralletia.sdk.util.addTo
import com.ralletia.sdk.util.mapper.ULErrorMapper
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

internal class OfferViewDispatcher(
    private val offerBus: OfferStreams,
    private val actionProcessor: PublishProcessor<DispatchAction> = PublishProcessor.create(),
    private val timer: Flowable<Long>,
) {
    /**
     * Kept apart from stateDisposables so ModalOpened can cancel only the timer while flow-state
     * handling continues.
     */
    private val timeoutDisposables = CompositeDisposable()
    private val stateDisposables = CompositeDisposable()

    val actionSource: Flowable<DispatchAction> = actionProcessor
    /**
     * Once set, dispose skips emitting ViewDestroyed.
     */
    private var removedFromStack: Boolean = false

    /**
     * The ModalClosed emitted here comes back through the initialize subscription as a
     * CloseAction.
     */
    fun close(){
        offerBus.emitFlowState(OfferFlowState.ModalClosed)
    }

    fun initialize(offerId: String) {
        offerBus.flowStates.subscribe { offerState ->
            when (offerState) {
                is OfferFlowState.ModalOpened -> {
                    // The modal opened in time, so the page timeout no longer applies
                    timeoutDisposables.dispose()
                    actionProcessor.onNext(DispatchAction.OpenAction)
                }
                is OfferFlowState.ModalClosed -> actionProcessor.onNext(DispatchAction.CloseAction)
                is OfferFlowState.RemoveFromStackRequested -> {
                    removedFromStack = true
                    actionProcessor.onNext(DispatchAction.CloseAction)
                }
                else -> Unit
            }
        }.addTo(stateDisposables)

        // Each timer emission reports the timeout error first and then closes, so listeners see
        // the error before the CloseAction.
        timeoutDisposables.add(
            timer.subscribe {
                offerBus.emitFlowState(
                    OfferFlowState.Error(
                        ULErrorMapper.toULError(
                            ULErrorType.ULErrorTypeOfferPageTimeOut
                        )
                    )
                )
                close()
            }
        )

        // Emitted after both subscriptions exist, so states that follow from it reach the handler
        // above.
        offerBus.emitFlowState(OfferFlowState.ViewOpened(offerId))
    }

    fun dispose() {
        // Both composites are disposed before ViewDestroyed is emitted, so this dispatcher does
        // not react to its own final state.
        stateDisposables.dispose()
        timeoutDisposables.dispose()
        if (!removedFromStack) {
            offerBus.emitFlowState(OfferFlowState.ViewDestroyed)
        }
    }

    sealed class DispatchAction {
        object OpenAction : DispatchAction()
        object CloseAction : DispatchAction()
    }
}
