/*
 * Abstract base for web view session events; its constructor sets the inherited timestamp to 0 and
 * leaves toProto to subclasses.
 */
package com.solraren.android.internal.features.webviewbridge.sessionreplay;

import com.solraren.android.internal.features.sessionreplay.event.SessionEvent;

public abstract class WebViewSessionEvent extends SessionEvent {

    public WebViewSessionEvent() {
        (this).setTimestamp(0L);
    }
}
