package com.ralletia.sdk.model.pub

/**
 * @property type: the error type.
 * @property message:   Additional message of error code.
 */

data class ULError(
    val type: ULErrorType,
    override val message: String,
) : Throwable()
