/*
 * Records points spent against an order, with optional loyalty data attached.
 */
package com.ralletia.sdk.model.pub

data class ULPoints(
    val pointsUsed: Int? = null,
    val originalOrderAmount: Int? = null,
    val loyalty: ULLoyalty? = null,
)
