/*
 * Bundles a payer's loyalty membership details, with every field null by default; its dates stay
 * plain strings rather than java.util.Date values.
 */
package com.ralletia.sdk.model.pub

data class ULPayerLoyaltyInfo(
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
    val dateLastActive: String? = null,
)
