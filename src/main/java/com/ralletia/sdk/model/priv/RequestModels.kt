package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

// The request shapes sent to the web page and to the pixel, and the shapes read from the page; each
// field under its snake_case name.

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

data class ULContactRequest(
    @SerializedName("email") val email: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("middle_name") val middleName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("street_address") val streetAddress: String?,
    @SerializedName("street_address2") val streetAddress2: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("region") val region: String?,
    @SerializedName("postal_code") val postalCode: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("date_of_birth") val dateOfBirth: String?,
    @SerializedName("ssn") val ssn: String?,
    @SerializedName("state_income") val stateIncome: Int?,
)

data class ULCruiseRoomRequest(
    @SerializedName("cabin_type") val cabinType: String?,
    @SerializedName("state_room_type") val stateRoomType: String?,
    @SerializedName("state_room_number") val stateRoomNumber: String?,
    @SerializedName("deck_number") val deckNumber: String?,
    @SerializedName("berthed_type") val berthedType: String?,
    @SerializedName("dining_service") val diningService: String?,
)

data class ULEventTicketRequest(
    @SerializedName("quantity") val quantity: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("event_name") val eventName: String?,
    @SerializedName("location") val location: ULLocationRequest?,
    @SerializedName("venue_name") val venueName: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("start_time") val startTime: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("end_time") val endTime: String?,
    @SerializedName("unit_price") val unitPrice: Int?,
    @SerializedName("reference_id") val referenceId: String?,
    @SerializedName("host") val host: String?,
    @SerializedName("recipients") val recipients: List<ULRecipientRequest>?,
    @SerializedName("insurances") val insurances: List<ULInsuranceRequest>?,
    @SerializedName("extras") val extras: List<ULAddOnRequest>?,
    @SerializedName("remarks") val remarks: String?,
    @SerializedName("order_index") val orderIndex: Int?,
)

data class ULHotelAddressRequest(
    @SerializedName("street_address") val streetAddress: String?,
    @SerializedName("postal_code") val postalCode: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("region") val region: String?,
    @SerializedName("country") val country: String?,
)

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

data class ULInsuranceRequest(
    @SerializedName("types") val types: List<String>,
    @SerializedName("price") val price: Int?,
)

data class ULItineraryPortRequest(
    @SerializedName("port_id") val portId: Int?,
    @SerializedName("port_name") val portName: String?,
    @SerializedName("arrival_date") val arrivalDate: String?,
    @SerializedName("departure_date") val departureDate: String?,
    @SerializedName("activities") val activities: List<ULActivityRequest>?,
)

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

data class ULLocationRequest(
    @SerializedName("street_address") val streetAddress: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("region") val region: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("postal_code") val postalCode: String?,
)

data class ULRecipientRequest(
    @SerializedName("recipient_id") val recipientId: Int?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("date_of_birth") val dateOfBirth: String?,
)

data class ULRentalItemRequest(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("price") val price: Int?,
)

data class ULRentalRequest(
    @SerializedName("type") val type: String?,
    @SerializedName("pickup_location") val pickupLocation: ULLocationRequest?,
    @SerializedName("dropoff_location") val dropoffLocation: ULLocationRequest?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("start_time") val startTime: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("end_time") val endTime: String?,
    @SerializedName("rental_items") val rentalItems: List<ULRentalItemRequest>?,
    @SerializedName("reference_id") val referenceId: String?,
    @SerializedName("agency") val agency: String?,
    @SerializedName("quantity") val quantity: Int?,
    @SerializedName("remarks") val remarks: String?,
    @SerializedName("unit_price") val unitPrice: Int?,
    @SerializedName("recipients") val recipients: List<ULRecipientRequest>?,
    @SerializedName("insurances") val insurances: List<ULInsuranceRequest>?,
    @SerializedName("extras") val extras: List<ULAddOnRequest>?,
    @SerializedName("order_index") val orderIndex: Int?,
)

data class ULRetailContextRequest(
    @SerializedName("cruise") val cruise: ULCruiseContextRequest?,
    @SerializedName("store") val store: ULStoreContextRequest?,
)

/** A cruise's activity has the shape of any activity. */
typealias ULCruiseActivityRequest = ULActivityRequest

data class ULContactResponse(
    @SerializedName("email") val email: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("middle_name") val middleName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("street_address") val streetAddress: String?,
    @SerializedName("street_address2") val streetAddress2: String?,
    @SerializedName("postal_code") val postalCode: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("region") val region: String?,
    @SerializedName("country") val country: String?,
)

data class ULANPayMonthlySelectedEvent(
    @SerializedName("label") val label: String,
)

data class ULANPayMonthlyDeselectedNotEmptyMessageEvent(
    @SerializedName("cause") val cause: String,
)

data class ULANPayMonthlyDeselectedEmptyMessageEvent(
    @SerializedName("cause") val cause: String,
)
