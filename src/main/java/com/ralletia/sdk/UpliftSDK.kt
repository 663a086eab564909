/*
 * Declares the SDK's public surface: read-only state such as version, initialization, path and
 * locale, the locales and currencies on offer, and calls that configure the SDK, pick a locale and
 * set the current path.
 */
package com.ralletia.sdk

import android.content.Context
import com.ralletia.sdk.callback.ConfigurationCallback
import com.ralletia.sdk.model.pub.ULConfiguration
import com.ralletia.sdk.model.pub.ULCurrency
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULLocale
import java.util.Locale

/** The SDK: its configuration, its locale and its state. */
interface UpliftSDK {
    val sdkVersion: String
    val initialized: Boolean
    val currentPath: String
    val currentLocale: ULLocale?
    val configuration: ULConfiguration?

    fun availableLocales(): List<Locale>

    fun availableCurrencies(): List<ULCurrency>

    /**
     * Gives no return value; the outcome reaches the caller through configurationCallback.
     */
    fun setConfiguration(context: Context, configuration: ULConfiguration, configurationCallback: ConfigurationCallback)

    fun selectLocale(locale: ULLocale): ULError?

    fun updatePath(path: String)
}
