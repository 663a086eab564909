/*
 * Localization settings mapped by Gson; each field may be null when absent from JSON.
 */
package com.ralletia.sdk.model.pub

import com.google.gson.annotations.SerializedName

data class ULLocalization(@SerializedName("currency") val currency: ULCurrency?, @SerializedName("language") val language: String?, @SerializedName("country") val country: String?)
