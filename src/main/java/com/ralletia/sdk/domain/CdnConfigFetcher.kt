/*
 * Requests configuration from one fixed CDN URL and passes the caller's parameter map to the
 * injected source unchanged.
 */
package com.ralletia.sdk.domain

import com.ralletia.sdk.data.ConfigSource

internal class CdnConfigFetcher(private val generalRestApi: ConfigSource) {
    fun fetch(paramMap: Map<String, String>) =
        generalRestApi.fetchFromUrl("https://cdn.sdk-config.example/c", paramMap)
}
