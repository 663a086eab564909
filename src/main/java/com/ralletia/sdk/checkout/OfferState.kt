/*
 * States of the replayed offer stream. Empty is the initial value and is published again on each
 * order reset.
 */
package com.ralletia.sdk.checkout

import com.ralletia.sdk.model.priv.Offer

sealed class OfferState {

    object Empty : OfferState()

    class OfferPrepared(val offers: Map<String, Offer>?) : OfferState()

    object OfferUnavailable : OfferState()

    object ServiceUnavailable : OfferState()
}
