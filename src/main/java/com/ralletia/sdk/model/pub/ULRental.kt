/*
 * Holds one rental booking as an immutable value in which every field is nullable and defaults to
 * null, so callers can build it from any subset of details using named arguments.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

/**
 * Dates are java.util.Date values while start and end times are separate strings, and the
 * generated copy() yields changed versions.
 */
data class ULRental(
    val type: String? = null,
    val agency: String? = null,
    val rentalItems: List<ULRentalItem>? = null,
    val quantity: Int? = null,
    val referenceId: String? = null,
    val recipients: List<ULRecipient>? = null,
    val unitPrice: Int? = null,
    val startDate: Date? = null,
    val startTime: String? = null,
    val endDate: Date? = null,
    val endTime: String? = null,
    val insurances: List<ULInsurance>? = null,
    val pickupLocation: ULLocation? = null,
    val dropoffLocation: ULLocation? = null,
    val extras: List<ULAddOn>? = null,
    val remarks: String? = null,
    val orderIndex: Int? = null
)
