@file:JvmName("ULLocaleKt")

package com.ralletia.sdk.model.pub

import java.util.Currency

/**
 * Only the default currency is swapped for the locale's own.
 */
fun ULLocale.applyCurrency(): ULLocale {
    if (this.ulCurrency == ULCurrency.ULCurrencyDefault) {
        // Throws IllegalArgumentException when the locale lacks a supported country.
        val currency = Currency.getInstance(this.locale).currencyCode
        return this.copy(ulCurrency = currencyValueOf(currency))
    } else {
        return this
    }
}
