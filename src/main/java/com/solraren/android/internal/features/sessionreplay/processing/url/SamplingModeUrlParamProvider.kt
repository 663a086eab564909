/*
 * Maps the sampling mode to the "rt" query pair: FULL sends "5" and SCREEN sends "7".
 */
package com.solraren.android.internal.features.sessionreplay.processing.url

import com.solraren.android.internal.features.sessionreplay.preferences.samplingmode.SamplingMode

internal class SamplingModeUrlParamProvider(private val samplingMode: SamplingMode) : UrlParamProvider {
    override fun getQueryParam(): Pair<String, String> {
        // The when expression must cover every mode, so adding a mode requires a new code here.
        val rt = when (samplingMode) {
            SamplingMode.FULL -> "5"
            SamplingMode.SCREEN -> "7"
        }

        return "rt" to rt
    }
}
