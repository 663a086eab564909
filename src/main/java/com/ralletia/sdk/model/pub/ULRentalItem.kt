/*
 * Describes one rental line item by id, name and whole-number price, all optional.
 */
package com.ralletia.sdk.model.pub

data class ULRentalItem(
    val id: String? = null,
    val name: String? = null,
    val price: Int? = null
)
