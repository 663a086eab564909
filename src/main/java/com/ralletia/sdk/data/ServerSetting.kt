package com.ralletia.sdk.data

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The setting that points the SDK at other servers (a test or development one): the system property
 * "ralletia.server", e.g. "http://127.0.0.1:8080". Every request then goes there, path and query
 * unchanged.
 */
internal class ServerSetting(private val server: HttpUrl) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }

    companion object {
        const val PROPERTY = "ralletia.server"

        fun fromSystem(): ServerSetting? = System.getProperty(PROPERTY)?.let { ServerSetting(HttpUrl.get(it)) }
    }
}
