/*
 * Groups an optional cruise context with an optional store context for retail details.
 */
package com.ralletia.sdk.model.pub

data class ULRetailContext(
    val cruise: ULCruiseContext? = null,
    val store: ULStoreContext? = null
)
