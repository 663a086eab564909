/*
 * Groups an optional cruise context and an optional store context.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULRetailContextRequest(
    @SerializedName("cruise") val cruise: ULCruiseContextRequest?,
    @SerializedName("store") val store: ULStoreContextRequest?,
)
