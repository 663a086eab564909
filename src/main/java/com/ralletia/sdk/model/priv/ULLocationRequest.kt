/*
 * Holds a place as five optional address strings; event tickets and rental pickup and dropoff use
 * it.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULLocationRequest(
    @SerializedName("street_address") val streetAddress: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("region") val region: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("postal_code") val postalCode: String?,
)
