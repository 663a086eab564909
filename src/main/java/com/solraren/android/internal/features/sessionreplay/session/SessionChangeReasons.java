/*
 * Names a change reason code: 1 gives SCREEN_NUMBER_CHANGED, and every other value gives the text
 * null.
 */
package com.solraren.android.internal.features.sessionreplay.session;

public abstract class SessionChangeReasons {

    public static String describeChangeReason(int reason) {
        if (reason != 1) {
            return "null";
        }
        return "SCREEN_NUMBER_CHANGED";
    }
}
