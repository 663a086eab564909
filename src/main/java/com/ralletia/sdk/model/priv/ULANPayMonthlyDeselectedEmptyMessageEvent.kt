/*
 * Carries one required cause string, written under the JSON key cause.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULANPayMonthlyDeselectedEmptyMessageEvent(
    @SerializedName("cause") val cause: String,
)
