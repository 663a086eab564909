/*
 * Holds a hotel's postal address; every part is optional and defaults to null.
 */
package com.ralletia.sdk.model.pub

data class ULHotelAddress(
    val streetAddress: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val region: String? = null,
    val country: String? = null
)
