/*
 * Carries one required label string, written under the JSON key label.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULANPayMonthlySelectedEvent(
    @SerializedName("label") val label: String,
)
