/*
 * Air reservation that needs a trip type and an itinerary list; every other field defaults to
 * null, including price, unlike the activity and add-on records.
 */
package com.ralletia.sdk.model.pub

data class ULAirReservation(
  val pnr: String? = null,
  val reservationType: String? = null,
  val tripType: ULAirTripType,
  val itineraries: List<ULItinerary>,
  val insurances: List<ULInsurance>? = null,
  val origin: String? = null,
  val destination: String? = null,
  val price: Int? = null
)
