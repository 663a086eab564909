/*
 * Declares Retrofit GET calls whose whole URL the caller passes on each call through @Url.
 */
package com.ralletia.sdk.data

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface RestInterface {
    /** The configuration, asked for with the app's API key. */
    @GET
    fun fetchConfig(@Url url: String, @Header(API_KEY_HEADER) apiKey: String): Call<ResponseBody>

    /**
     * Each map entry becomes one query parameter of the request.
     */
    @GET
    fun fetchWithParams(@Url url: String, @QueryMap params: Map<String, String>): Call<ResponseBody>

    companion object {
        // The header name that fetchConfig sends the key under.
        const val API_KEY_HEADER = "x-api-key"
    }
}
