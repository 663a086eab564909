package com.solraren.android.internal.features.sessionreplay.processing.url;

import kotlin.s;

/**
 * Implemented once per query parameter source; RstQueryParamProvider is one.
 */
public interface UrlParamProvider {
    s getQueryParam();
}
