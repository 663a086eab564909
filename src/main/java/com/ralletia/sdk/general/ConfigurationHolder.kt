/*
 * Keeps the SDK's mutable state in one place: the client configuration, the server configuration,
 * the chosen locale, a path and an initialization flag. Each value is replaced through its update
 * method, and derived getters read through those fields. Getters that need a configuration throw
 * the not-initialized error when it is absent. reset returns each field to its starting value.
 */
package com.ralletia.sdk.general

import com.ralletia.sdk.model.priv.ULServerConfiguration
import com.ralletia.sdk.model.pub.ULCheckoutConfiguration
import com.ralletia.sdk.model.pub.ULConfiguration
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.model.pub.ULLocale
import com.ralletia.sdk.util.mapper.ULErrorMapper

internal class ConfigurationHolder {

    var locale: ULLocale? = null
        private set

    val upCode: String
        get() = requireConfiguration().upCode

    /**
     * Yields an empty string when no locale or currency value is set.
     */
    val currencyValue: String
        get() = locale?.ulCurrency?.value ?: ""

    /**
     * With no locale, both nulls are interpolated, which gives the string "null-null".
     */
    val localeTag: String
        get() = "${locale?.locale?.language}-${locale?.locale?.country}"

    var serverConfiguration: ULServerConfiguration? = null
        private set

    val checkoutConfiguration: ULCheckoutConfiguration
        get() = requireConfiguration().checkoutConfiguration

    /**
     * Throws when no server configuration is stored, but turns a missing mWeb into an empty
     * string.
     */
    val mobileWebUrl: String
        get() = requireServerConfiguration().mWeb ?: ""

    var configuration: ULConfiguration? = null
        private set

    val sdkVersion: String
        get() = "5.0"

    val sdkVersionName: String
        get() = "v5.0"

    /**
     * The setter is public, and SdkController sets it to true on initialization success and to
     * false on failure.
     */
    var isInitialized = false

    var path: String = DEFAULT_PATH
        private set

    fun updateServerConfiguration(serverConfiguration: ULServerConfiguration) {
        this.serverConfiguration = serverConfiguration
    }

    fun updateConfiguration(configuration: ULConfiguration) {
        this.configuration = configuration
    }

    fun updateLocale(newLocale: ULLocale) {
        locale = newLocale
    }

    fun updatePath(newPath: String) {
        path = newPath
    }

    /**
     * upCode and checkoutConfiguration read through this method, so accessing either before
     * updateConfiguration throws.
     */
    fun requireConfiguration(): ULConfiguration {
        return configuration
            ?: throw ULErrorMapper.toULError(ULErrorType.ULErrorTypeSDKNotInitialized)
    }

    fun requireServerConfiguration(): ULServerConfiguration {
        return serverConfiguration
            ?: throw ULErrorMapper.toULError(ULErrorType.ULErrorTypeSDKNotInitialized)
    }

    /**
     * Path goes back to "main", and the fixed version strings are not affected.
     */
    fun reset() {
        path = DEFAULT_PATH
        locale = null
        serverConfiguration = null
        configuration = null
        isInitialized = false
    }

    companion object {
        private const val DEFAULT_PATH = "main"
    }
}
