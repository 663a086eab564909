/*
 * Groups a participant's loyalty membership, tier and points details; every field defaults to
 * null, so callers name only the values they have.
 */
package com.ralletia.sdk.model.pub

data class ULParticipantLoyaltyInfo(
    val memberId: String? = null,
    val name: String? = null,
    val type: String? = null,
    val tierLevel: String? = null,
    val tierExpiration: String? = null,
    val memberFirstName: String? = null,
    val memberLastName: String? = null,
    val memberDob: String? = null,
    val cobrandCardholder: String? = null,
    val loyaltyRewards: Int? = null,
    val pointsEarned: Int? = null,
    val dateLastActive: String? = null,
)
