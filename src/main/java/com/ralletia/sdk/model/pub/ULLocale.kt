/*
 * Pairs a locale with a currency, and replaces a default currency with the one for the locale's
 * country.
 */
package com.ralletia.sdk.model.pub

import java.util.Currency
import java.util.Locale

data class ULLocale (
    val locale: Locale,
    val ulCurrency: ULCurrency
) {
    override fun toString(): String {
        return "locale: ${locale.displayName}, currency: $ulCurrency"
    }
}

fun ULLocale.applyCurrency(): ULLocale {
    if (this.ulCurrency == ULCurrency.ULCurrencyDefault) {
        // Currency.getInstance throws when the locale has no supported country.
        val currency = Currency.getInstance(this.locale).currencyCode
        return this.copy(ulCurrency = currencyValueOf(currency))
    } else {
        // A currency that was set explicitly is returned unchanged.
        return this
    }
}
