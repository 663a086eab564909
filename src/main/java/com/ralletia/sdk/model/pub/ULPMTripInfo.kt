package com.ralletia.sdk.model.pub

import java.util.Date

/**
 * Represents detailed information about a trip associated with a particular purchase. This class
 * contains comprehensive details regarding travel bookings such as hotel, air, cruise, and rental
 * reservations, as well as event tickets and subscription information related to the trip.
 *
 * @property billingContact The billing contact information associated with the purchase.
 * @property shippingContact The shipping contact information for the purchase.
 * @property orderBookedAt The date and time when the order was booked.
 * @property merchant The name of the merchant where the purchase was made.
 * @property merchantField1 Additional merchant-specific field 1.
 * @property merchantField2 Additional merchant-specific field 2.
 * @property merchantData Additional data associated with the merchant.
 * @property orderTaxAmount The total tax amount applied to the purchase.
 * @property orderAmount The total amount of the order.
 * @property travelers A list of travelers involved in the trip.
 * @property hotelReservations A list of hotel reservations associated with the trip.
 * @property airReservations A list of air travel reservations for the trip.
 * @property cruiseReservations A list of cruise reservations associated with the trip.
 * @property eventTickets A list of event tickets included in the purchase.
 * @property passesSubscription A list of subscription passes related to the purchase.
 * @property rentals A list of rental bookings made during the trip.
 * @property orderLines A list of order lines describing individual items purchased.
 * @property agent The travel agent details, if the purchase was made through an agent.
 * @property points A list of loyalty or reward points associated with the purchase.
 * @property partnerFinance The partner finance information related to the purchase.
 * @property channel The channel through which the order was placed.
 * @property industry The industry associated with the purchase.
 * @property tmxId The TMX identifier.
 * @property numOfTravelersInclMinors The number of travelers, including minors, associated with the
 *   trip.
 * @property merchantField3 Additional merchant-specific field 3.
 * @property brand The brand associated with the travel purchase.
 * @property retailContext The retail context information for the purchase.
 */
data class ULPMTripInfo(
    val billingContact: ULContact? = null,
    val shippingContact: ULContact? = null,
    val orderBookedAt: Date? = null,

    val merchant: String? = null,
    val merchantField1: String? = null,
    val merchantField2: String? = null,
    val merchantData: ULMerchantData? = null,
    val orderTaxAmount: Int? = null,
    val orderAmount: Int? = null,

    val travelers: List<ULTraveler>? = null,
    val hotelReservations: List<ULHotelReservation>? = null,
    val airReservations: List<ULAirReservation>? = null,
    val cruiseReservations: List<ULCruiseReservation>? = null,
    val eventTickets: List<ULEventTicket>? = null,
    val passesSubscription: List<ULPassesSubscription>? = null,
    val rentals: List<ULRental>? = null,
    val orderLines: List<ULOrderLine>? = null,
    val agent: ULAgent? = null,
    val points: List<ULPoints>? = null,
    val partnerFinance: ULPartnerFinance? = null,

    val channel: String? = null,
    val industry: String? = null,
    val tmxId: String? = null,
    val numOfTravelersInclMinors: Int? = null,
    val merchantField3: String? = null,
    val brand: String? = null,
    val retailContext: ULRetailContext? = null,
)
