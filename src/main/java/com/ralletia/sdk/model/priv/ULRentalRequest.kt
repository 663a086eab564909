/*
 * Describes a rental: pickup and dropoff ULLocationRequest places, start and end, rented items,
 * agency, quantity, unit price, recipients, insurance and extras.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Shares recipients, insurances, extras, referenceId, remarks, unitPrice, quantity and orderIndex
 * with ULEventTicketRequest under the same keys; every field is nullable, and dates and times stay
 * separate unchecked strings.
 */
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
