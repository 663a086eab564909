/*
 * Callback contract that receives a SessionState through onSessionStateChanged.
 */
package com.solraren.android.internal.features.sessionreplay.session;

public interface SessionStateListener {
    void onSessionStateChanged(SessionState state);
}
