/*
 * Records a failed API call. The builder gathers URL, method, headers, parameters, source, start
 * and end times and status code, and the constructor copies them into final fields. Send logs a
 * one-line summary, and URL and method are normalized to empty strings so the summary never prints
 * null for them.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;
import java.util.List;
import java.util.Map;

public final class ApiErrorEvent extends AnalyticsEvent {

    public final static class ApiErrorEventBuilder extends AnalyticsEvent.Builder {

        public long endTime;

        public Map headers;

        public String method;

        public List parameters;

        public String source;

        public long startTime;

        public int statusCode;

        public String url;

        @Override
        public final AnalyticsEvent build() {
            return new ApiErrorEvent(this);
        }

        public ApiErrorEventBuilder() {
            super(21);
        }
    }

    public final String url;

    public final String method;

    public final Map headers;

    public final List parameters;

    public final String source;

    public final long startTime;

    public final long endTime;

    public final int statusCode;

    public ApiErrorEvent(ApiErrorEventBuilder apiErrorEventBuilder) {
        super(apiErrorEventBuilder);
        // A null URL or method becomes an empty string; source, parameters and headers are copied
        // as given and may stay null.
        String url = apiErrorEventBuilder.url;
        this.url = url == null ? "" : url;
        String method = apiErrorEventBuilder.method;
        this.method = method == null ? "" : method;
        this.startTime = apiErrorEventBuilder.startTime;
        this.endTime = apiErrorEventBuilder.endTime;
        this.statusCode = apiErrorEventBuilder.statusCode;
        this.source = apiErrorEventBuilder.source;
        this.parameters = apiErrorEventBuilder.parameters;
        this.headers = apiErrorEventBuilder.headers;
    }

    @Override
    public final void send() {
        // Example: source sdk, method GET, status 500 and url /items log 'API Error (from sdk) -
        // GET 500 /items'; a null source prints as null.
        AnalyticsEvent.Companion.getLogger().info((new StringBuilder("API Error (from ")).append(this.source).append(") - ").append(this.method).append(" ").append(this.statusCode).append(" ").append(this.url).toString());
    }
}
