/*
 * Maps a format number to a short code: 1 gives wpm, 2 gives wpl, and any other value throws a
 * NullPointerException.
 */
package com.solraren.android.internal.features.sessionreplay.processing.viewappearance;

public abstract class ViewAppearanceCodes {

    public static String getFormatCode(int format) {
        if (format != 1) {
            if (format != 2) {
                throw null;
            }
            return "wpl";
        }
        return "wpm";
    }
}
