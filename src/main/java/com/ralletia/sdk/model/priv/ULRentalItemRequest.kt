/*
 * One rented item: a string id, a name and an Int price.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULRentalItemRequest(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: Int?,
)
