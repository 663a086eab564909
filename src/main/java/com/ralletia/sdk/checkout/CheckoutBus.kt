/*
 * Central event bus for checkout, with one processor per kind of event. Producers call the publish
 * methods and consumers subscribe to the matching read-only Flowable. Offer state is the only
 * stream that replays: it keeps the latest value, starting from Empty. Every other stream delivers
 * only to current subscribers. All processors can be injected through the constructor, and each
 * has a default.
 */
package com.ralletia.sdk.checkout

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

class CheckoutBus(
    private val checkoutFlowStateProcessor: PublishProcessor<CheckoutFlowState> = PublishProcessor.create(),
    private val offerStateProcessor: BehaviorProcessor<OfferState> = BehaviorProcessor.createDefault(OfferState.Empty),
    private val offerActionProcessor: PublishProcessor<OfferAction> = PublishProcessor.create(),
    private val orderConfirmationProcessor: PublishProcessor<OrderConfirmation> = PublishProcessor.create(),
    private val orderResetProcessor: PublishProcessor<OrderReset> = PublishProcessor.create(),
    private val virtualCardActionProcessor: PublishProcessor<VirtualCardAction> = PublishProcessor.create()
) {

    /**
     * Exposed as plain Flowables, so subscribers cannot emit; every event has to go through a
     * publish method.
     */
    val checkoutFlowStates: Flowable<CheckoutFlowState> = checkoutFlowStateProcessor
    val offerStates: Flowable<OfferState> = offerStateProcessor
    val offerActions: Flowable<OfferAction> = offerActionProcessor
    val orderConfirmations: Flowable<OrderConfirmation> = orderConfirmationProcessor
    val orderResets: Flowable<OrderReset> = orderResetProcessor
    val virtualCardActions: Flowable<VirtualCardAction> = virtualCardActionProcessor

    fun publishCheckoutFlowState(newState: CheckoutFlowState) {
        // A PublishProcessor drops events that arrive while nothing is subscribed, so an event
        // published before the subscription is lost.
        checkoutFlowStateProcessor.onNext(newState)
    }

    fun publishOfferAction(newAction: OfferAction) {
        offerActionProcessor.onNext(newAction)
    }

    fun publishOfferState(newState: OfferState) {
        offerStateProcessor.onNext(newState)
    }

    fun publishOrderConfirmation(newOrderConfirmation: OrderConfirmation) {
        orderConfirmationProcessor.onNext(newOrderConfirmation)
    }

    fun publishOrderReset(newOrderReset: OrderReset) {
        orderResetProcessor.onNext(newOrderReset)
    }

    fun publishVirtualCardAction(newVirtualCardAction: VirtualCardAction) {
        virtualCardActionProcessor.onNext(newVirtualCardAction)
    }
}
