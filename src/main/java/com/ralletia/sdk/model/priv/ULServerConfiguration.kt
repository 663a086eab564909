/*
 * Describes server configuration that Gson fills from JSON with upper-case keys such as MWEB and
 * SUPPORTED_CURRENCY.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName
import com.ralletia.sdk.model.pub.ULCurrency
import java.util.Locale

/**
 * All properties are nullable; locales and originalServerResponse lack SerializedName, so Gson
 * matches them by property name.
 */
data class ULServerConfiguration(
    @SerializedName("MWEB")
    val mWeb: String?,

    @SerializedName("SUPPORTED_LOCALE")
    val supportedLocales: List<String>?,

    @SerializedName("TOKENIZE_API")
    val tokenizeUrl: String?,

    @SerializedName("SUPPORTED_CURRENCY")
    val supportedCurrencies: List<ULCurrency>?,

    val locales: List<Locale>? = null,

    val originalServerResponse: String? = null,

    @SerializedName("CONFIRM_LOAN_AND_BOOK")
    val confirmLoanAndBook: Boolean? = null,
)
