/*
 * One order item; only the name is non-null.
 */
package com.ralletia.sdk.model.pub

data class ULOrderLine (
    val name: String,
    val sku: String?,
    val productUrl: String?,
    val quantity: Int?,
    val unitPrice: Int?,
)
