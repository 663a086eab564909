/*
 * Describes an air booking for JSON, nesting ULItineraryRequest legs and optional
 * ULInsuranceRequest entries.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Only tripType and itineraries are non-null, so every instance must have them; an empty
 * itineraries list is still accepted.
 */
data class ULAirReservationRequest(
    @SerializedName("pnr") val pnr: String?,
    @SerializedName("reservation_type") val reservationType: String?,
    @SerializedName("trip_type") val tripType: String,
    @SerializedName("origin") val origin: String?,
    @SerializedName("destination") val destination: String?,
    @SerializedName("itineraries") val itineraries: List<ULItineraryRequest>,
    @SerializedName("insurances") val insurances: List<ULInsuranceRequest>?,
    @SerializedName("price") val price: Int?,
)
