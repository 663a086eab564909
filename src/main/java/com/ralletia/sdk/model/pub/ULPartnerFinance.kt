/*
 * Optional payment count, total cost and final payment date, each defaulting to null.
 */
package com.ralletia.sdk.model.pub

data class ULPartnerFinance(
    val payments: Int? = null,
    val totalCost: Int? = null,
    val finalPaymentDate: String? = null
)
