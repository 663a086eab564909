package com.ralletia.sdk.model.pub

import java.util.Locale

data class ULLocale (
    val locale: Locale,
    val ulCurrency: ULCurrency
) {
    /**
     * displayName follows the default locale, so this text varies by device.
     */
    override fun toString(): String {
        return "locale: ${locale.displayName}, currency: $ulCurrency"
    }
}
