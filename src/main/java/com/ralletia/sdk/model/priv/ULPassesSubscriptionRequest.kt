/*
 * Describes a passes subscription as a Gson-mapped request: name and type, renewal and upgrade
 * flags, pricing and quantity, and activation, expiry and renewal dates. A list of
 * ULRecipientRequest objects is nested under the recipients key.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers set only the fields they know; dates are plain strings
 * whose format is not checked here.
 */
data class ULPassesSubscriptionRequest(
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("renew") val renew: Boolean? = null,
    @SerializedName("upgraded") val upgraded: Boolean? = null,
    @SerializedName("purchase_site") val purchaseSite: String? = null,
    @SerializedName("unit_price") val unitPrice: Int? = null,
    @SerializedName("recipients") val recipients: List<ULRecipientRequest>? = null,
    @SerializedName("expire_date") val expireDate: String? = null,
    @SerializedName("active_date") val activeDate: String? = null,
    @SerializedName("quantity") val quantity: Int? = null,
    @SerializedName("renew_date") val renewDate: String? = null,
    @SerializedName("order_index") val orderIndex: Int? = null,
)
