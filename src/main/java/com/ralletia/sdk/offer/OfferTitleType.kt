package com.ralletia.sdk.offer

/** The pay-monthly button's title forms. */
enum class OfferTitleType {
    ULPMButtonTitleTypeShort;

    fun titleFormat(): String = when (this) {
        ULPMButtonTitleTypeShort -> "From $%.2f/month"
    }
}
