package com.ralletia.sdk

import android.annotation.SuppressLint
import android.content.Context
import com.ralletia.sdk.callback.ConfigurationCallback
import com.ralletia.sdk.di.KoinManager
import com.ralletia.sdk.general.SdkController
import com.ralletia.sdk.model.pub.ULConfiguration
import com.ralletia.sdk.model.pub.ULCurrency
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULLocale
import com.ralletia.sdk.util.mapper.ULErrorMapper
import io.reactivex.internal.functions.Functions
import io.reactivex.plugins.RxJavaPlugins
import java.util.Locale

/**
 * Default, concrete implementation of [UpliftSDK].
 *
 * Live SDK state is held by [SdkController], which is resolved from Koin on demand.
 */
class ULUpliftSDK private constructor() : UpliftSDK {

    companion object {
        /**
         * Returns the SDK facade typed as [UpliftSDK], hiding all concrete
         * initialization and internal machinery from the caller.
         */
        val instance: UpliftSDK = ULUpliftSDK()
    }

    /** Controller held by this instance; when absent, Koin is queried on each access. */
    private var cachedCore: SdkController? = null

    /**
     * Null when no Koin instance is active, so every getter below falls back to false, an empty
     * value or null instead of throwing.
     */
    private val core: SdkController?
        get() = cachedCore ?: KoinManager.getKoin()
            ?.get<SdkController>()

    override val sdkVersion: String = "5.7.12"

    /**
     * Reports false until a Koin instance exists, even if setConfiguration has been called and is
     * still running.
     */
    override val initialized: Boolean
        get() = core?.isInitialized ?: false

    override val currentPath: String
        get() = core?.path.orEmpty()

    override val currentLocale: ULLocale?
        get() = core?.locale

    override fun availableLocales(): List<Locale> =
        core?.serverConfiguration?.locales.orEmpty()

    override fun availableCurrencies(): List<ULCurrency> =
        core?.serverConfiguration?.supportedCurrencies.orEmpty()

    override val configuration: ULConfiguration?
        get() = core?.configuration

    @SuppressLint("CheckResult")
    override fun setConfiguration(
        context: Context,
        configuration: ULConfiguration,
        configurationCallback: ConfigurationCallback
    ) {
        // Ignore errors that reach the global Rx error handler.
        RxJavaPlugins.setErrorHandler(Functions.emptyConsumer())

        // Reset the running controller, if any, before starting a new Koin instance.
        core?.reset()

        // Start a new Koin instance and configure its SdkController.
        val koin = KoinManager.start(context) {
            // Gives the new Koin instance's definitions this configuration under the key
            // "configuration".
            mapOf("configuration" to configuration)
        }
        // Taken from the instance just started, not through core, so it is the controller for this
        // configuration.
        val controller = koin.get<SdkController>()
        // The disposable is dropped, hence the CheckResult suppression; the callback is the
        // caller's only signal of the result.
        controller.configureSdk(configuration)
            .subscribe({
                configurationCallback.onSuccess()
            }, {
                configurationCallback.onError(ULErrorMapper.toULError(it))
            })
    }

    override fun selectLocale(locale: ULLocale): ULError? {
        // Returns null and changes nothing when no controller is active.
        return core?.changeLocale(locale)
    }

    override fun updatePath(path: String) {
        // Does nothing when no controller is active.
        core?.changePath(path)
    }
}
