/*
 * Identifies the ship and cruise line; either value may be null.
 */
package com.ralletia.sdk.model.pub

data class ULCruiseContext(
    val shipCode: String? = null,
    val cruiseLine: String? = null
)
