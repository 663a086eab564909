/*
 * Holds a partner financing request: payment count, total cost and final payment date, each mapped
 * by Gson to a snake_case JSON key.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULPartnerFinanceRequest(
  @SerializedName("payments")
  val payments: Int? = null,
  @SerializedName("total_cost")
  val totalCost: Int? = null,
  @SerializedName("final_payment_date")
  val finalPaymentDate: String? = null,
)
