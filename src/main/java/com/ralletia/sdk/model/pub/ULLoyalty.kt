/*
 * Immutable loyalty-membership record whose fields all default to null, so callers set only the
 * values they know through named arguments.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

data class ULLoyalty(
    val memberId: String? = null,
    val name: String? = null,
    val type: String? = null,
    val tierLevel: String? = null,
    val tierExpiration: Date? = null,
    val memberFirstName: String? = null,
    val memberLastName: String? = null,
    val memberDob: Date? = null,
    val cobrandCardholder: String? = null,
    val loyaltyRewards: Int? = null,
    val pointsEarned: Int? = null,
    val dateLastActive: Date? = null
)
