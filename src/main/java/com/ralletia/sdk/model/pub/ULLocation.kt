/*
 * Postal address where every part is optional and defaults to null.
 */
package com.ralletia.sdk.model.pub

data class ULLocation(
    val country: String? = null,
    val region: String? = null,
    val city: String? = null,
    val streetAddress: String? = null,
    val postalCode: String? = null
)
