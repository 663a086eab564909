/*
 * Defines the outcomes of an offer response, and each outcome carries a map of offers keyed by
 * String.
 */
package com.ralletia.sdk.offer

import com.ralletia.sdk.model.priv.Offer

internal sealed class OfferResponseState(
    val offers: Map<String, Offer>
) {
    class OffersPrepared(
        offers: Map<String, Offer>
    ) : OfferResponseState(offers)

    /**
     * Carries offers too, so subscribers can read the map whichever outcome arrives.
     */
    class ServiceUnavailable(
        offers: Map<String, Offer>
    ) : OfferResponseState(offers)
}
