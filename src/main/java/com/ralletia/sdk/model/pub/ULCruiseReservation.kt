/*
 * Holds a cruise booking; every field defaults to null, so callers set only what they know.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

/**
 * Dates here are java.util.Date, unlike the itinerary's strings.
 */
data class ULCruiseReservation(
    val voyageId: String? = null,
    val cruiseLine: String? = null,
    val shipCode: String? = null,
    val departurePort: String? = null,
    val departureDate: Date? = null,
    val arrivalPort: String? = null,
    val arrivalDate: Date? = null,
    val duration: Int? = null,
    val price: Int? = null,
    val rooms: List<ULCruiseRoom>? = null,
    val addOns: List<ULAddOn>? = null,
    val itineraryPorts: List<ULItineraryPort>? = null,
    val insurances: List<ULInsurance>? = null,
)
