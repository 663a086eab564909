/*
 * Watches checkout flow states from construction onward and re-emits ViewDestroyed as a
 * ViewDestroyedAction on actionProcessor, ignoring every other state. The subscription is made in
 * init, so it is live as soon as the object exists.
 */
package com.ralletia.sdk.checkout.ui.dispatcher

import com.ralletia.sdk.checkout.CheckoutBus
import com.ralletia.sdk.checkout.CheckoutFlowState
import com.ralletia.sdk.util.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

internal class CheckoutActionDispatcher(
    checkoutBus: CheckoutBus,
    val actionProcessor: PublishProcessor<DispatcherAction> = PublishProcessor.create()
) {

    private val viewDisposables = CompositeDisposable()

    fun dispose() {
        // After this, nothing subscribes again because the only subscription is made in init, so a
        // disposed dispatcher emits no more actions.
        viewDisposables.clear()
    }

    init {
        checkoutBus.checkoutFlowStates
            .subscribe {
                when (it) {
                    is CheckoutFlowState.ViewDestroyed -> actionProcessor.onNext(
                        DispatcherAction.ViewDestroyedAction
                    )
                    else -> Unit
                }
            }
            .addTo(viewDisposables)
    }

    sealed class DispatcherAction {
        object ViewDestroyedAction : DispatcherAction()
    }
}
