/*
 * Lists stop reasons, each with a terminatesSession flag fixed at declaration. MEMORY_EXCEEDED is
 * the only constant whose flag is true.
 */
package com.solraren.android.internal.features.sessionreplay.startstop;

public enum StopReason {
    STOP_REASON_UNSPECIFIED(false),
    MEMORY_EXCEEDED(true),
    PERFORMANCE_IMPACT(false),
    MISSING_SCREENVIEW(false),
    OPT_OUT(false),
    TRACKING_PAUSED(false),
    TRACKING_DISABLED(false),
    AUTOSTART_DISABLED(false),
    APP_VERSION_BLOCKED(false),
    CONDITIONS_NOT_FULLFILLED(false);

    public final boolean terminatesSession;

    StopReason(boolean terminatesSession) {
        this.terminatesSession = terminatesSession;
    }
}
