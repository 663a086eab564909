package com.ralletia.sdk.data

import com.google.gson.Gson
import com.ralletia.sdk.data.RetrofitCalls.Companion.callApi
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.priv.ULServerConfiguration
import io.reactivex.Single
import okhttp3.ResponseBody

internal class ConfigRepository(
        private val restInterface: RestInterface,
        private val configurationHolder: ConfigurationHolder,
        private val gson: Gson
) : ConfigSource {

    override fun fetchWithParams(
            url: String,
            params: Map<String, String>
        ): Single<ResponseBody> =
            restInterface.fetchWithParams(url, params).callApi()

    override fun initialize(apiKey: String, upCode: String, isDev: Boolean): Single<ULServerConfiguration> {

        val baseUrl = if (isDev) {
            "https://config-dev.vendor.example/prod/config?upcode="
        } else {
            "https://m.vendor.example/prod/config?upcode="
        }

        // For upCode "ABC" and SDK version "1.0" this appends "ABC&version=1.0" to the base URL.
        val url = baseUrl + upCode + "&version=${configurationHolder.sdkVersion}"

        return restInterface
                .fetchConfig(url, apiKey)
                .callApi()
                .map {
                    // the response body can only be read once, so the raw JSON is kept for the copy
                    val json = it.string()
                    // The raw JSON is kept beside the parsed values, for the analytics pixel.
                    gson.fromJson(json, ULServerConfiguration::class.java).copy(originalServerResponse = json)
                }.flatMap { config ->
                    ConfigValidator.validateWebUrl(config)
                }
    }


}
