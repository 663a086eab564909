/*
 * Holds the price and trip details of a single offer request for the request stream.
 */
package com.ralletia.sdk.offer

import com.ralletia.sdk.model.priv.Price
import com.ralletia.sdk.model.priv.TripInfo

internal class OfferRequest(
    val price: Price,
    val tripInfo: TripInfo
)
