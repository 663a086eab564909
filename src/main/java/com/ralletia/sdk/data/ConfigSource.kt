/*
 * Declares two network calls; fetchFromUrl and fetchConfiguration only forward to them, passing
 * isSandbox as isDev.
 */
package com.ralletia.sdk.data

import com.ralletia.sdk.model.priv.ULServerConfiguration
import io.reactivex.Single
import okhttp3.ResponseBody

/** The SDK's servers: the configuration and the pixels. */
internal interface ConfigSource {
    /**
     * Both calls return an Rx Single, which delivers one value or one error.
     */
    fun fetchWithParams(url: String, params: Map<String, String>): Single<ResponseBody>

    fun initialize(apiKey: String, upCode: String, isDev: Boolean): Single<ULServerConfiguration>

    fun fetchFromUrl(url: String, params: Map<String, String>) = fetchWithParams(url, params)

    fun fetchConfiguration(apiKey: String, upCode: String, isSandbox: Boolean) = initialize(apiKey, upCode, isSandbox)
}
