/*
 * Gson-serialized store context request; every field defaults to null, and instorePickup goes out
 * under the snake_case key instore_pickup.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULStoreContextRequest(
    @SerializedName("location")
    val location: ULLocationRequest? = null,

    @SerializedName("instore_pickup")
    val instorePickup : Boolean? = null,

    @SerializedName("name")
    val name: String? = null
)
