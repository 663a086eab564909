/*
 * Passes a configuration through when mWeb is non-null and non-empty; otherwise the Single fails
 * with an invalid-configuration ULError.
 */
package com.ralletia.sdk.data

import com.ralletia.sdk.model.priv.ULServerConfiguration
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.util.mapper.ULErrorMapper
import io.reactivex.Single

internal object ConfigValidator {

    internal fun validateWebUrl(config: ULServerConfiguration) =
            config.mWeb?.takeIf { it.isNotEmpty() }?.let {
                Single.just(config)
            } ?: Single.error(ULErrorMapper.toULError(ULErrorType.ULErrorTypeInvalidConfiguration))

}
