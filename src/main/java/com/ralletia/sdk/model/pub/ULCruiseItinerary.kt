/*
 * Holds an optional cruise itinerary: ports, dates kept as unparsed strings, and activities.
 */
package com.ralletia.sdk.model.pub

data class ULCruiseItinerary(
    val departurePort: String? = null,
    val departureDate: String? = null,
    val arrivalPort: String? = null,
    val arrivalDate: String? = null,
    val activities: List<ULCruiseActivity>? = null
)
