/*
 * Describes an event ticket order: quantity, unit price, venue location, start and end,
 * recipients, insurance and extras, each nullable.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Dates and times stay separate unparsed strings, so nothing here checks their format or that the
 * end follows the start; quantity and unitPrice are independent Ints with no total field.
 */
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
