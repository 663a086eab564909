/*
 * Carries a required cause, keyed cause, as a type apart from the empty variant.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULANPayMonthlyDeselectedNotEmptyMessageEvent(
    @SerializedName("cause") val cause: String,
)
