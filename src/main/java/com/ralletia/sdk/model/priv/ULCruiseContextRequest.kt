/*
 * Gson-serializable pair of ship code and cruise line, both optional and null by default.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULCruiseContextRequest(
    @SerializedName("ship_code")
    val shipCode: String? = null,

    @SerializedName("cruise_line")
    val cruiseLine: String? = null
)
