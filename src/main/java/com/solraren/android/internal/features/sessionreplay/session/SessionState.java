/*
 * Immutable value that identifies a session state by session id, screen number and an int change
 * reason code. equals and hashCode cover all three fields. toString renders the reason through
 * SessionChangeReasons, so 1 prints as SCREEN_NUMBER_CHANGED and any other code prints as null.
 */
package com.solraren.android.internal.features.sessionreplay.session;

import com.solraren.android.analytics.internal.uigestureinterceptor.webview.WebViewArrayUtils;

public final class SessionState {

    public final long sessionId;

    public final long screenNumber;

    /**
     * Only code 1 has a name in SessionChangeReasons, and code 0 hashes to 0.
     */
    public final int changeReason;

    public SessionState(long sessionId, long screenNumber, int changeReason) {
        this.sessionId = sessionId;
        this.screenNumber = screenNumber;
        this.changeReason = changeReason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SessionState)) {
            return false;
        } else {
            SessionState sessionState = (SessionState)other;
            // Returns false at the first field that differs; all three fields must match.
            if (this.sessionId != sessionState.sessionId) return false;
            if (this.screenNumber != sessionState.screenNumber) return false;
            return this.changeReason == sessionState.changeReason;
        }
    }

    @Override public final int hashCode() {
        int result = Long.hashCode(this.sessionId);
        result = (result * 31) + Long.hashCode(this.screenNumber);
        int reason = this.changeReason;
        // Reason 0 adds 0 directly, and other reasons go through WebViewArrayUtils.hashOf.
        // Example: sessionId 1, screenNumber 2 and reason 0 give (1*31+2)*31 = 1023.
        return (result * 31) + (reason == 0 ? 0 : WebViewArrayUtils.hashOf(reason));
    }

    @Override public final String toString() {
        String changeReasonStr = SessionChangeReasons.describeChangeReason(this.changeReason);
        StringBuilder sb = new StringBuilder();
        sb.append("SessionState(");
        sb.append("sessionId=");
        sb.append(sessionId);
        sb.append(", screenNumber=");
        sb.append(screenNumber);
        sb.append(", changeReason=");
        sb.append(changeReasonStr);
        sb.append(')');
        return sb.toString();
    }
}
