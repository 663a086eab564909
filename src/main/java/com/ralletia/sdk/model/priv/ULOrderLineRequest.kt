/*
 * Describes one order line as a request body for Gson; name is required, and product_url, sku,
 * quantity and unit_price may each be null.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULOrderLineRequest(
    @SerializedName("product_url")
    val productUrl: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("sku")
    val sku: String?,
    @SerializedName("quantity")
    val quantity: Int?,
    @SerializedName("unit_price")
    val unitPrice: Int?
)
