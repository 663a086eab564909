/*
 * Supplies the query pair "etrs" with the session tracker's flag as "true" or "false", read on
 * each call.
 */
package com.solraren.android.internal.features.sessionreplay.processing.url

internal class EtrSessionUrlParamProvider(
    private val etrSessionEventTracker: EtrSessionEventTracker,
) : UrlParamProvider {

    override fun getQueryParam(): Pair<String, String> {
        return "etrs" to etrSessionEventTracker.hasSessionEvent.toString()
    }
}
