/*
 * Commands on the offer stream: build an offer from trip data and a price, or renew it.
 */
package com.ralletia.sdk.checkout

import com.ralletia.sdk.model.priv.Price
import com.ralletia.sdk.model.priv.TripInfo

sealed class OfferAction {

    class CreateOffer(val tripInfo: TripInfo, val price: Price? = null) : OfferAction()

    object RenewOffer : OfferAction()
}
