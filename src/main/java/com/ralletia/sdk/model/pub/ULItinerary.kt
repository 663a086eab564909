/*
 * Describes one travel leg, where both airport codes and times are required and cities, fare
 * details and travelers may be null.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

data class ULItinerary(
    val arrivalCity: String? = null,
    val arrivalApc: String,
    val arrivalTime: Date,
    val departureCity: String? = null,
    val departureApc: String,
    val departureTime: Date,
    val ticketType: String? = null,
    val fareClass: String? = null,
    val carrierCode: String? = null,
    val travelers: List<ULTraveler>? = null
)
