/*
 * Describes a loyalty-program member as a request body for Gson, mapping each property to a
 * snake_case JSON key.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable but has no default, so callers must pass all twelve, explicit nulls
 * included; Gson's default settings leave null fields out of the JSON.
 */
data class ULLoyaltyRequest(
    @SerializedName("member_id") val memberId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("tier_level") val tierLevel: String?,
    @SerializedName("tier_expiration") val tierExpiration: String?,
    @SerializedName("member_first_name") val memberFirstName: String?,
    @SerializedName("member_last_name") val memberLastName: String?,
    @SerializedName("member_dob") val memberDob: String?,
    @SerializedName("cobrand_cardholder") val cobrandCardholder: String?,
    @SerializedName("loyalty_rewards") val loyaltyRewards: Int?,
    @SerializedName("points_earned") val pointsEarned: Int?,
    @SerializedName("date_last_active") val dateLastActive: String?
)
