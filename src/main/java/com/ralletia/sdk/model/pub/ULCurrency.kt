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
