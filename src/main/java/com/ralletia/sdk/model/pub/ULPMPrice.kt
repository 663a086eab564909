package com.ralletia.sdk.model.pub

/**
 * All four fields are required, and none may be null.
 */
data class ULPMPrice(
    val priceId: String,
    val value: Int,
    val model: ULPMPriceModel,
    val type: ULPMPriceType
)
