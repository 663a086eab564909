/*
 * Holds the same twelve loyalty-member fields and JSON keys as ULLoyaltyRequest, serialized by
 * Gson for a participant.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so callers can name only what they know, e.g.
 * ULParticipantLoyaltyInfoRequest(memberId = "42", pointsEarned = 10); the other ten stay null and
 * Gson's default settings drop them from the JSON.
 */
data class ULParticipantLoyaltyInfoRequest(
    @SerializedName("member_id") val memberId: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("tier_level") val tierLevel: String? = null,
    @SerializedName("tier_expiration") val tierExpiration: String? = null,
    @SerializedName("member_first_name") val memberFirstName: String? = null,
    @SerializedName("member_last_name") val memberLastName: String? = null,
    @SerializedName("member_dob") val memberDob: String? = null,
    @SerializedName("cobrand_cardholder") val cobrandCardholder: String? = null,
    @SerializedName("loyalty_rewards") val loyaltyRewards: Int? = null,
    @SerializedName("points_earned") val pointsEarned: Int? = null,
    @SerializedName("date_last_active") val dateLastActive: String? = null
)
