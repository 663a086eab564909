/*
 * Either wraps an available Offer or marks that none exists.
 */
package com.ralletia.sdk.model.priv

internal sealed class OfferType {
    internal class OfferAvailable(val offer: Offer) : OfferType()
    internal object OfferNotAvailable : OfferType()
}
