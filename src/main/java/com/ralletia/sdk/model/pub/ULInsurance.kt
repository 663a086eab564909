/*
 * Pairs an insurance type with its price; both default to null.
 */
package com.ralletia.sdk.model.pub

data class ULInsurance(
    val type: ULInsuranceType? = null,
    val price: Int? = null
)
