/*
 * Holds one activity's name, integer price, date string and provider, written by Gson under
 * matching lowercase keys.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULActivityRequest(
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: Int?,
    @SerializedName("date")val date: String?,
    @SerializedName("provider") val provider: String?,
)
