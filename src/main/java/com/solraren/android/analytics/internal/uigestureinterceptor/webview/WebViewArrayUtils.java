/*
 * Integer helpers that copy a leading slice of a fixed six-entry table and step a one-based index
 * down by one.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.webview;

public abstract class WebViewArrayUtils {
    public static final int[] VALUES = {1, 2, 3, 4, 5, 6};

    public static int[] copyPrefix(int limit) {
        int[] result = new int[limit];
        // For example, copyPrefix(3) yields {1, 2, 3}; a limit above 6 makes arraycopy throw, and
        // a negative limit fails at allocation.
        System.arraycopy(VALUES, 0, result, 0, limit);
        return result;
    }

    // values are one-based, zero is rejected
    public static int previousIndex(int index) {
        if (index == 0) {
            // throw null raises a NullPointerException; previousIndex(4) returns 3, and negative
            // inputs pass unchecked.
            throw null;
        }
        return index - 1;
    }
}
