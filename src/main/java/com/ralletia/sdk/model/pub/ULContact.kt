/*
 * Carries a person's contact, address and identity details as one plain value.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

/**
 * Every field defaults to null, so callers name only the values they know; copy() changes single
 * fields.
 */
data class ULContact(
    val email: String? = null,
    val title: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val dateOfBirth: Date? = null,
    val streetAddress: String? = null,
    val streetAddress2: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val region: String? = null,
    val country: String? = null,
    val ssn: String? = null,
    val stateIncome: Int? = null
)
