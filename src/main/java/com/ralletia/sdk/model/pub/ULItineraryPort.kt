/*
 * Describes one port stop with optional activities, with dates kept as plain strings.
 */
package com.ralletia.sdk.model.pub

data class ULItineraryPort(
    val portId: Int? = null,
    val portName: String? = null,
    val activities: List<ULActivity>? = null,
    val arrivalDate: String? = null,
    val departureDate: String? = null
)
