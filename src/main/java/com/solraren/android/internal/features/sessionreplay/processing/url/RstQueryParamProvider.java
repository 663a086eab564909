package com.solraren.android.internal.features.sessionreplay.processing.url;

import kotlin.s;
import kotlin.y;

public final class RstQueryParamProvider implements UrlParamProvider {

    public long rstTimestamp;

    @Override
    public final s getQueryParam() {
        // The "rst" value is rstTimestamp in decimal, read at each call, so later updates show up.
        return y.a("rst", String.valueOf(this.rstTimestamp));
    }
}
