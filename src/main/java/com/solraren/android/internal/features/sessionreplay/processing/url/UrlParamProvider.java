/*
 * Contract for supplying one query parameter as a name-value pair.
 */
package com.solraren.android.internal.features.sessionreplay.processing.url;

import kotlin.Pair;

public interface UrlParamProvider {
    Pair<String, String> getQueryParam();
}
