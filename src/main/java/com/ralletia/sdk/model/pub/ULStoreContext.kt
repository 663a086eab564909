/*
 * Describes a store by name and location, with a nullable in-store pickup flag that keeps absent
 * distinct from false.
 */
package com.ralletia.sdk.model.pub

data class ULStoreContext(
    val location: ULLocation? = null,
    val instorePickup: Boolean? = null,
    val name: String? = null
)
