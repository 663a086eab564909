/*
 * Virtual card data that Gson maps from snake_case JSON keys, such as card_ccv into ccv, with a
 * nested contact.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; expiration month and year parse as Int, other card fields as String.
 */
data class VirtualCard(
    @SerializedName("card_ccv")
    val ccv: String?,
    @SerializedName("card_number")
    val cardNumber: String?,
    @SerializedName("expiration_month")
    val expirationMonth: Int?,
    @SerializedName("expiration_year")
    val expirationYear: Int?,
    @SerializedName("name_on_card")
    val nameOnCard: String?,
    @SerializedName("card_type")
    val cardType: String?,
    @SerializedName("card_token")
    val cardToken: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("contact")
    val contact: ULContactResponse?
)
