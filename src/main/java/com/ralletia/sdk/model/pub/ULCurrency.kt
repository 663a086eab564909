package com.ralletia.sdk.model.pub

/**
 * Exact, case-sensitive match on the raw value. Any unrecognised code becomes ULCurrencyOther
 * rather than throwing.
 */
fun currencyValueOf(value: String): ULCurrency {
    return when (value) {
        ULCurrency.ULCurrencyUSD.value -> ULCurrency.ULCurrencyUSD
        ULCurrency.ULCurrencyCAD.value -> ULCurrency.ULCurrencyCAD
        else -> ULCurrency.ULCurrencyOther
    }
}

/** A currency the SDK works in; Default means the locale's own currency. */
enum class ULCurrency(val value: String) {
    @com.google.gson.annotations.SerializedName("USD") ULCurrencyUSD("USD"),
    @com.google.gson.annotations.SerializedName("CAD") ULCurrencyCAD("CAD"),
    ULCurrencyOther(""),
    ULCurrencyDefault(""),
}
