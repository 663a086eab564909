/*
 * Describes one flight leg of ULAirReservationRequest: airports, carrier, times, fare and the ids
 * of its travelers.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * The two apc codes and the two times are non-null and required; the other six fields may be null.
 */
data class ULItineraryRequest(
    @SerializedName("departure_city") val departureCity: String?,
    @SerializedName("departure_apc") val departureApc: String,
    @SerializedName("arrival_city") val arrivalCity: String?,
    @SerializedName("arrival_apc") val arrivalApc: String,
    @SerializedName("carrier_code") val carrierCode: String?,
    @SerializedName("departure_time") val departureTime: String,
    @SerializedName("arrival_time") val arrivalTime: String,
    @SerializedName("ticket_type") val ticketType: String?,
    @SerializedName("fare_class") val fareClass: String?,
    @SerializedName("traveler_ids") val travelerIds: List<Int>?,
)
