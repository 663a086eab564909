/*
 * Gson-serializable holder pairing an optional add-on name with an integer price.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULCruiseAddOnRequest(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("price")
    val price: Int? = null
)
