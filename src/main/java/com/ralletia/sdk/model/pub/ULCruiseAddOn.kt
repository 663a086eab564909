/*
 * Names a cruise add-on and its price; both default to null.
 */
package com.ralletia.sdk.model.pub

data class ULCruiseAddOn(
    val name: String? = null,
    val price: Int? = null
)
