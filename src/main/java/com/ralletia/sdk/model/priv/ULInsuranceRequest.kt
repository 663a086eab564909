/*
 * One insurance line: a required list of types and an optional Int price.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULInsuranceRequest(
    @SerializedName("types") val types: List<String>,
    @SerializedName("price") val price: Int?,
)
