/*
 * Reports points used against the original order amount, with loyalty details nested as a
 * ULLoyaltyRequest under the loyalty key.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULPointsRequest(
    @SerializedName("points_used") val pointsUsed: Int? = null,
    @SerializedName("original_order_amount") val originalOrderAmount: Int? = null,
    @SerializedName("loyalty") val loyalty: ULLoyaltyRequest? = null
)
