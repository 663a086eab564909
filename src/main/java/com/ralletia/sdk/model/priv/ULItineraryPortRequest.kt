/*
 * Describes one port of call, with arrival and departure dates and the ULActivityRequest
 * activities there.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Every field here is nullable.
 */
data class ULItineraryPortRequest(
    @SerializedName("port_id") val portId: Int?,
    @SerializedName("port_name") val portName: String?,
    @SerializedName("arrival_date") val arrivalDate: String?,
    @SerializedName("departure_date") val departureDate: String?,
    @SerializedName("activities") val activities: List<ULActivityRequest>?,
)
