/*
 * Describes a submitted virtual-card event as a Gson payload. Each property maps through
 * @SerializedName to a snake_case JSON key. The list and object properties nest the reservation,
 * add-on, agent, points, finance and retail request types as JSON arrays and objects.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Every parameter is nullable and has no default, so each caller must pass all of them, using null
 * where a value is absent. With Gson's default settings, null properties are left out of the JSON.
 * Because the annotated names drive the wire keys, renaming a Kotlin property keeps the JSON key
 * unchanged.
 */
data class ULANSubmitVirtualCardEvent (
    @SerializedName("total_amount") val totalAmount: Int?,
    @SerializedName("currency_code") val currencyCode: String?,
    @SerializedName("flights") val flights: List<ULAirReservationRequest>?,
    @SerializedName("hotels") val hotels: List<ULHotelReservationRequest>?,
    @SerializedName("cruises") val cruises: List<ULCruiseReservationRequest>?,
    @SerializedName("event_tickets") val eventTickets: List<ULEventTicketRequest>?,
    @SerializedName("passes_subscription")  val passesSubscription: List<ULPassesSubscriptionRequest>?,
    @SerializedName("rentals") val rentals: List<ULRentalRequest>?,
    @SerializedName("insurances") val insurances: List<ULInsuranceRequest>?,
    @SerializedName("card_bin") val cardNumberBin: String?,
    @SerializedName("card_last4") val cardLastFour: String?,
    @SerializedName("payment_option") val paymentOption: String?,
    @SerializedName("site_language") val siteLanguage: String?,
    @SerializedName("merchant_field_1") val merchantField1: String?,
    @SerializedName("add_ons") val addOns: List<ULAddOnRequest>?,
    @SerializedName("agent") val agent: ULAgentRequest?,
    @SerializedName("points") val points: List<ULPointsRequest>?,
    @SerializedName("partner_finance") val partnerFinance: ULPartnerFinanceRequest?,
    @SerializedName("channel") val channel: String?,
    @SerializedName("industry") val industry: String?,
    @SerializedName("num_of_travelers_incl_minors") val numOfTravelersInclMinors: Int?,
    @SerializedName("merchant_field_3") val merchantField3: String?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("retail_context") val retailContext: ULRetailContextRequest?,
)
