/*
 * Supplies the query pair "etrp" with the tracker's screen-event flag as "true" or "false", read
 * on each call.
 */
package com.solraren.android.internal.features.sessionreplay.processing.url

internal class EtrScreenUrlParamProvider(
    private val etrScreenEventTracker: EtrScreenEventTracker,
) : UrlParamProvider {
    override fun getQueryParam(): Pair<String, String> {
        return "etrp" to
            etrScreenEventTracker.hasScreenEvent.toString()
    }
}
