/*
 * Supplies a query parameter named rst whose value is rstTimestamp in decimal; it reads 0 until
 * the field is set.
 */
package com.solraren.android.internal.features.sessionreplay.processing.url;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class RstQueryParamProvider implements UrlParamProvider {

    public long rstTimestamp;

    @Override
    public final Pair<String, String> getQueryParam() {
        return TuplesKt.to("rst", String.valueOf(this.rstTimestamp));
    }
}
