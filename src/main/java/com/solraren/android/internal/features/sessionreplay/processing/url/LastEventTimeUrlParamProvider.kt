/*
 * Supplies the query pair "let" with the tracker's latest timestamp as a decimal string, which is
 * "0" right after a flush.
 */
package com.solraren.android.internal.features.sessionreplay.processing.url

internal class LastEventTimeUrlParamProvider(
    private val lastEventTimeTracker: LastEventTimeTracker,
) : UrlParamProvider {
    override fun getQueryParam(): Pair<String, String> {
        return "let" to lastEventTimeTracker.lastEventTime.toString()
    }
}
