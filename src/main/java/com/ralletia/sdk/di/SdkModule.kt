/*
 * Declares the SDK's Koin dependency graph as a function that createAppModule applies to a Module.
 * Singles are built once per container on first lookup, because the module is not created at
 * start; factories build a new instance on every lookup. Network access goes through a
 * RestInterface made by Retrofit, using Gson conversion and RxJava2 adapters over an OkHttpClient
 * whose timeouts come from the held configuration. The Koin property "configuration" must be set
 * before ConfigurationHolder is first resolved.
 */
package com.ralletia.sdk.di

import android.content.Context
import com.google.gson.Gson
import com.ralletia.sdk.analytics.AnalyticsDispatcher
import com.ralletia.sdk.checkout.CheckoutBus
import com.ralletia.sdk.checkout.cache.CheckoutCallbackCache
import com.ralletia.sdk.checkout.cache.CheckoutWebViewCache
import com.ralletia.sdk.data.ConfigRepository
import com.ralletia.sdk.data.ConfigSource
import com.ralletia.sdk.data.RestInterface
import com.ralletia.sdk.data.ServerSetting
import com.ralletia.sdk.data.device.DeviceInfo
import com.ralletia.sdk.domain.CdnConfigFetcher
import com.ralletia.sdk.domain.CheckoutInteractor
import com.ralletia.sdk.domain.InitializeUseCase
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.general.SdkController
import com.ralletia.sdk.model.pub.ULConfiguration
import com.ralletia.sdk.offer.cache.OfferCallbackCache
import com.ralletia.sdk.offer.cache.OfferWebViewCache
import com.ralletia.sdk.util.CidManager
import com.ralletia.sdk.util.SchedulerProvider
import com.ralletia.sdk.util.SharedPrefsIdentityStore
import com.ralletia.sdk.util.UpliftScriptBuilder
import com.ralletia.sdk.util.web.WebMessageDelegate
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Being a function type, it can be passed straight to module() as its declaration block.
 */
internal object SdkModule : (Module) -> Unit {
    override fun invoke(module: Module): Unit = module.run {
        single(named("baseUrl")) { "https:/pay-api.payments.example/" }

        // Needs a Context already in the Koin graph; the application context's package name
        // identifies the host app.
        single(named("hostAppId")) { get<Context>().applicationContext.packageName }

        single {
            ConfigurationHolder().apply {
                // The holder is a single, so this property is read only once; later changes to the
                // property do not reach it.
                updateConfiguration(getProperty<ULConfiguration>("configuration"))
            }
        }

        single { Gson() }

        single { DeviceInfo(get()) }

        // Binds the CidManager interface to this implementation, so consumers that ask for
        // CidManager share one instance.
        single<CidManager> { SharedPrefsIdentityStore(get(), get()) }

        single { SchedulerProvider() }

        // A new Retrofit, and through get() a new OkHttpClient, is built on each lookup, so each
        // picks up the configuration current at that moment.
        factory<RestInterface> {
            Retrofit.Builder()
                .client(get<OkHttpClient>())
                .baseUrl(get<String>(named("baseUrl")))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RestInterface::class.java)
        }

        factory { AnalyticsDispatcher(get(), get(), get(), get(), get(), get()) }

        factory<ConfigSource> { ConfigRepository(get(), get(), get()) }

        factory<SdkController> {
            SdkController(
                context = get(),
                schedulerProvider = get(),
                configurationHolder = get(),
                cidManager = get(),
                initializeUseCase = get(),
                offerWebViewCache = get(),
                checkoutWebViewCache = get(),
                offerCallbackCache = get(),
                checkoutCallbackCache = get(),
                checkoutBus = get(),
                analytics = get()
            )
        }

        factory { WebMessageDelegate() }

        factory { InitializeUseCase(get(), get()) }
        factory { CheckoutInteractor(get(), get(), get(), get()) }
        factory { CdnConfigFetcher(get()) }

        factory { UpliftScriptBuilder() }

        // Resolves the single ConfigurationHolder, so the timeout depends on what it holds when
        // this client is built.
        factory {
            val builder = OkHttpClient.Builder()
            val cfg = get<ConfigurationHolder>().requireConfiguration()
            // The same value is used for all three timeouts in seconds; for example, an apiTimeout
            // of 30 gives 30 s for connect, read and write.
            val timeout = cfg.apiTimeout
            builder.connectTimeout(timeout, TimeUnit.SECONDS)
            builder.readTimeout(timeout, TimeUnit.SECONDS)
            builder.writeTimeout(timeout, TimeUnit.SECONDS)
            // An interceptor is added only when fromSystem returns non-null; otherwise the client
            // has none.
            ServerSetting.fromSystem()?.let { builder.addInterceptor(it) }
            builder.build()
        }
    }
}
