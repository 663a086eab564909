/*
 * Carries a payer's loyalty membership for Gson serialization: member id, tier and its expiration,
 * member name and birth date, cobrand status, rewards balance and last activity date.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULPayerLoyaltyInfoRequest(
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
    @SerializedName("date_last_active") val dateLastActive: String? = null
)
