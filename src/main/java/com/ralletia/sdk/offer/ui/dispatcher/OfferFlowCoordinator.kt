/*
 * Turns offer flow states into coordinator actions, whose only action is Reset, and publishes them
 * through flowState; the subscription starts on construction and runs until dispose.
 */
package com.ralletia.sdk.offer.ui.dispatcher

import com.ralletia.sdk.offer.OfferFlowState
import com.ralletia.sdk.offer.OfferStreams
import com.ralletia.sdk.util.addTo

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

internal class OfferFlowCoordinator(
    offerBus: OfferStreams,
    private val actionProcessor: PublishProcessor<FlowAction> = PublishProcessor.create()
) {
    private val disposables = CompositeDisposable()

    /**
     * Exposes the processor only as a Flowable, so callers can observe actions but not emit them.
     */
    val flowState: Flowable<FlowAction> get() = actionProcessor

    /**
     * Each ViewDestroyed state is re-emitted as FlowAction.Reset; other states emit nothing.
     */
    init {
        offerBus
            .flowStates
            .subscribe { state ->
                when (state) {
                    is OfferFlowState.ViewDestroyed -> actionProcessor.onNext(FlowAction.Reset)
                    else -> Unit
                }
            }
            .addTo(disposables)
    }

    /**
     * dispose, unlike clear, leaves the composite unusable, so the flow-state subscription cannot
     * be restarted on this instance.
     */
    fun dispose() = disposables.dispose()

    sealed class FlowAction {
        object Reset : FlowAction()
    }
}
