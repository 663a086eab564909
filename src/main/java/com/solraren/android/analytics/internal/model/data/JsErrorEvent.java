/*
 * Captures a script error. The builder collects name, file, message, line, column, source and
 * timestamp, all nullable, and the constructor copies them. Send logs the source and a shortened
 * message. Boxed Integer and Long types let missing positions or times stay null rather than zero.
 */
package com.solraren.android.analytics.internal.model.data;

import com.solraren.android.core.communication.analytics.model.AnalyticsEvent;
import com.solraren.android.core.features.logging.Logger;

public final class JsErrorEvent extends AnalyticsEvent {

    public final static class JsErrorEventBuilder extends AnalyticsEvent.Builder {

        public Integer columnNumber;

        public String errorName;

        public String fileName;

        public Integer lineNumber;

        public String message;

        public String source;

        public Long timestamp;

        @Override
        public final AnalyticsEvent build() {
            return new JsErrorEvent(this);
        }

        public JsErrorEventBuilder() {
            super(26);
        }
    }

    public final String errorName;

    public final String fileName;

    public final String message;

    public final Integer columnNumber;

    public final Integer lineNumber;

    public final String source;

    public JsErrorEvent(JsErrorEventBuilder jsErrorEventBuilder) {
        super(jsErrorEventBuilder);
        this.message = jsErrorEventBuilder.message;
        this.fileName = jsErrorEventBuilder.fileName;
        this.errorName = jsErrorEventBuilder.errorName;
        this.lineNumber = jsErrorEventBuilder.lineNumber;
        this.columnNumber = jsErrorEventBuilder.columnNumber;
        this.source = jsErrorEventBuilder.source;
        this.timestamp = jsErrorEventBuilder.timestamp;
    }

    public final Long timestamp;

    @Override
    public final void send() {
        Logger logger = AnalyticsEvent.Companion.getLogger();
        // A null source prints as null inside the parentheses.
        StringBuilder builder = (new StringBuilder("JS Error (from ")).append(this.source).append(") - ");
        String message = this.message;
        // StringsKt.take keeps at most the first 100 characters, so a 250-character message logs
        // only 100 and a shorter one logs whole; a null message appends the text null.
        logger.info(builder.append(message != null ? kotlin.text.StringsKt.take(message, 100) : null).toString());
    }
}
