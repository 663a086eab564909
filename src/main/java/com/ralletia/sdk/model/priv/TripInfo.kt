/*
 * Holds one trip purchase as a Gson-mapped data object. Each constructor property is bound to a
 * snake_case JSON key through @SerializedName, and nested contacts, reservations, travelers and
 * other sections are held as their own request types. Every property is nullable, so an absent
 * section is null rather than an empty value. As a data class it gets value equality, hashCode,
 * toString and copy from all its properties.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName
import com.ralletia.sdk.model.pub.ULLocalization

/**
 * Only the first seven parameters and merchantData have null defaults, so named-argument callers
 * can omit just those eight; every other parameter must be passed, even as null. Because some
 * parameters lack defaults, Kotlin generates no no-argument constructor, so Gson builds instances
 * without running the constructor and keys missing from JSON stay null. Under Gson's default
 * settings, null properties are left out of serialized JSON.
 */
data class TripInfo(
        @SerializedName("tmx_id") val tmxId: String? = null,
        @SerializedName("marketing_communication_opt_in") val marketingCommunicationOptIn: Boolean? = null,
        @SerializedName("credit_limit") val creditLimit: Int? = null,
        @SerializedName("purchasing_power_id") val purchasingPowerId: String? = null,
        @SerializedName("up_code") val upCode: String? = null,
        @SerializedName("localization") val localization: ULLocalization? = null,
        @SerializedName("customer_id") val customerId: String? = null,
        @SerializedName("billing_contact") val billingContact: ULContactRequest?,
        @SerializedName("shipping_contact") val shippingContact: ULContactRequest?,
        @SerializedName("order_booked_at") val orderBookedAt: String?,
        @SerializedName("merchant") val merchant: String?,
        @SerializedName("merchant_field_1") val merchantField1: String?,
        @SerializedName("merchant_field_2") val merchantField2: String?,
        @SerializedName("order_tax_amount") val orderTaxAmount: Int?,
        @SerializedName("order_amount") val orderAmount: Int?,
        @SerializedName("merchant_data") val merchantData: ULMerchantDataRequest? = null,
        @SerializedName("travelers") val travelers: List<ULTravelerRequest>?,
        @SerializedName("hotel_reservations") val hotelReservations: List<ULHotelReservationRequest>?,
        @SerializedName("air_reservations") val airReservations: List<ULAirReservationRequest>?,
        @SerializedName("cruise_reservations") val cruiseReservations: List<ULCruiseReservationRequest>?,
        @SerializedName("event_tickets") val eventTickets: List<ULEventTicketRequest>?,
        @SerializedName("passes_subscription") val passesSubscription: List<ULPassesSubscriptionRequest>?,
        @SerializedName("rentals") val rentals: List<ULRentalRequest>?,
        @SerializedName("order_lines") val orderLines: List<ULOrderLineRequest>?,
        @SerializedName("agent") val agent: ULAgentRequest?,
        @SerializedName("points") val points: List<ULPointsRequest>?,
        @SerializedName("partner_finance") val partnerFinance: ULPartnerFinanceRequest?,
        @SerializedName("channel") val channel: String?,
        @SerializedName("industry") val industry: String?,
        @SerializedName("num_of_travelers_incl_minors") val numOfTravelersInclMinors: Int?,
        @SerializedName("merchant_field_3") val merchantField3: String?,
        @SerializedName("brand") val brand: String?,
        @SerializedName("retail_context") val retailContext: ULRetailContextRequest?
)
