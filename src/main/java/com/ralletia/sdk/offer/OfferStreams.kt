/*
 * Acts as an event bus with three hot PublishProcessor channels for flow states, responses and
 * requests. Producers push events through the emit methods, and consumers subscribe to the
 * read-only Flowables.
 */
package com.ralletia.sdk.offer

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

internal class OfferStreams(
    private val flowStateProcessor: PublishProcessor<OfferFlowState> =
        PublishProcessor.create(),
    private val responseStateProcessor: PublishProcessor<OfferResponseState> =
        PublishProcessor.create(),
    private val requestsProcessor: PublishProcessor<OfferRequest> =
        PublishProcessor.create()
) {

    /**
     * A PublishProcessor keeps no history, so an event emitted before anyone subscribes is lost.
     */
    fun emitFlowState(newState: OfferFlowState) =
        flowStateProcessor.onNext(newState)

    fun emitResponseState(newState: OfferResponseState) =
        responseStateProcessor.onNext(newState)

    fun emitRequest(newRequest: OfferRequest) =
        requestsProcessor.onNext(newRequest)

    /**
     * Exposed as Flowable so that subscribers cannot push events themselves.
     */
    val flowStates: Flowable<OfferFlowState> =
        flowStateProcessor

    val responseStates: Flowable<OfferResponseState> =
        responseStateProcessor

    val requestStates: Flowable<OfferRequest> =
        requestsProcessor
}
