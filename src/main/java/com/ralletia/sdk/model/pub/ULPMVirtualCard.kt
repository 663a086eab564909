/*
 * Carries a virtual card's number, expiry, name, type, contact and token; with no defaults, all
 * nine nullable arguments must be passed.
 */
package com.ralletia.sdk.model.pub

data class ULPMVirtualCard(
    val ccv: String?,
    val cardNumber: String?,
    val expirationMonth: Int?,
    val expirationYear: Int?,
    val nameOnCard: String?,
    val cardType: String?,
    val contact: ULContact?,
    val cardToken: String?,
    val cardId: String?,
)
