/*
 * Pairs an add-on name with an integer price, serialized by Gson as JSON.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULAddOnRequest(
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: Int?
)
