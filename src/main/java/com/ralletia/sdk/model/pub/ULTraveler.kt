/*
 * Holds one traveler's identity, birth date and optional loyalty record as an immutable value
 * whose fields all default to null.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

data class ULTraveler(
    val travelerId: Int? = null,
    val title: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val dateOfBirth: Date? = null,
    val loyalty: ULLoyalty? = null
)
