/*
 * Holds one event ticket's details as an immutable value whose fields all default to null.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

/**
 * Start and end dates are Date objects, while startTime and endTime are kept as separate plain
 * strings.
 */
data class ULEventTicket(
    val eventName: String? = null,
    val venueName: String? = null,
    val type: String? = null,
    val host: String? = null,
    val quantity: Int? = null,
    val referenceId: String? = null,
    val recipients: List<ULRecipient>? = null,
    val unitPrice: Int? = null,
    val startDate: Date? = null,
    val startTime: String? = null,
    val endDate: Date? = null,
    val endTime: String? = null,
    val insurances: List<ULInsurance>? = null,
    val location: ULLocation? = null,
    val extras: List<ULAddOn>? = null,
    val remarks: String? = null,
    val orderIndex: Int? = null
)
