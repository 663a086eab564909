/*
 * Gson model of an offer whose JSON offer_id key fills id; amounts are integers.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class Offer(
        @SerializedName("offer_id") val id: String,
        @SerializedName("price") val price: Int,
        @SerializedName("monthly_payment_amount") val monthlyPaymentAmount: Int
)
