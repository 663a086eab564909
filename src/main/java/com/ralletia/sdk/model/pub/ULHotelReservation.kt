/*
 * Holds one hotel booking as an immutable value that nests an address, insurances and travelers.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

/**
 * Every field defaults to null, so named arguments can set any subset.
 */
data class ULHotelReservation(
    val numberOfRooms: Int? = null,
    val address: ULHotelAddress? = null,
    val reservationType: String? = null,
    val ticketType: String? = null,
    val hotelName: String? = null,
    val checkIn: Date? = null,
    val checkOut: Date? = null,
    val price: Int? = null,
    val insurances: List<ULInsurance>? = null,
    val travelers: List<ULTraveler>? = null
)
