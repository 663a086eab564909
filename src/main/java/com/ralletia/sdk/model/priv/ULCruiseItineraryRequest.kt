/*
 * Gson-serializable leg from a departure port to an arrival port, with nested activity objects.
 * Dates are kept as plain strings, so no date format is checked here.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULCruiseItineraryRequest(
    @SerializedName("departure_port")
    val departurePort: String? = null,

    @SerializedName("departure_date")
    val departureDate: String? = null,

    @SerializedName("arrival_port")
    val arrivalPort: String? = null,

    @SerializedName("arrival_date")
    val arrivalDate: String? = null,

    @SerializedName("activities")
    val activities: List<ULCruiseActivityRequest>? = null
)
