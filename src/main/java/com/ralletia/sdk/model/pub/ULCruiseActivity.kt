/*
 * Describes one cruise activity; its date is a String, not a Date.
 */
package com.ralletia.sdk.model.pub

data class ULCruiseActivity(
    val name: String? = null,
    val price: Int? = null,
    val date: String? = null,
    val provider: String? = null
)
