/*
 * Request body for Gson naming a merchant; path must be non-null, while merchant_url and shop_id
 * may be null.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULMerchantDataRequest(
    @SerializedName("path")
    val path: String,
    @SerializedName("merchant_url")
    val merchantUrl: String?,
    @SerializedName("shop_id")
    val shopId: String?
)
