/*
 * Describes a hotel booking: dates, room count, the ULHotelAddressRequest address, price and
 * optional insurance.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * checkIn and checkOut are plain strings, so their order and format go unchecked; every field may
 * be null.
 */
data class ULHotelReservationRequest(
    @SerializedName("reservation_type") val reservationType: String?,
    @SerializedName("hotel_name") val hotelName: String?,
    @SerializedName("check_in") val checkIn: String?,
    @SerializedName("check_out") val checkOut: String?,
    @SerializedName("number_of_rooms") val numberOfRooms: Int?,
    @SerializedName("address") val address: ULHotelAddressRequest?,
    @SerializedName("price") val price: Int?,
    @SerializedName("insurances") val insurances: List<ULInsuranceRequest>?,
    @SerializedName("ticket_type") val ticketType: String?,
)
