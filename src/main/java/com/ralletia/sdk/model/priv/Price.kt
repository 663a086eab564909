/*
 * Price with an integer value, a nullable type and a non-null model; id carries no SerializedName
 * annotation.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class Price(
        val id: String,
        @SerializedName("value") val value: Int,
        @SerializedName("type") val type: PriceType?,
        @SerializedName("model") val model: PriceModel
)
