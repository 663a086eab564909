/*
 * Gson-serializable cruise reservation that gathers the voyage, ship, ports, dates, duration and
 * price, with nested lists of rooms, add-ons, itinerary ports and insurance entries, into one JSON
 * object.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so callers must pass all thirteen, using null where a value is
 * absent. The insurances list is written under the singular key insurance.
 */
data class ULCruiseReservationRequest(
    @SerializedName("voyage_id")
    val voyageId: String?,

    @SerializedName("cruise_line")
    val cruiseLine: String?,

    @SerializedName("ship_code")
    val shipCode: String?,

    @SerializedName("departure_port")
    val departurePort: String?,

    @SerializedName("departure_date")
    val departureDate: String?,

    @SerializedName("arrival_port")
    val arrivalPort: String?,

    @SerializedName("arrival_date")
    val arrivalDate: String?,

    @SerializedName("duration")
    val duration: Int?,

    @SerializedName("price")
    val price: Int?,

    @SerializedName("rooms")
    val rooms: List<ULCruiseRoomRequest>?,

    @SerializedName("add_ons")
    val addOns: List<ULAddOnRequest>?,

    @SerializedName("itinerary_ports")
    val itineraryPorts: List<ULItineraryPortRequest>?,

    @SerializedName("insurance")
    val insurances: List<ULInsuranceRequest>?
)
