/*
 * Pairs a required error category with a required message.
 */
package com.ralletia.sdk.model.pub

data class ULOrderError(
    val type: ULOrderErrorType,
    val message: String
)
