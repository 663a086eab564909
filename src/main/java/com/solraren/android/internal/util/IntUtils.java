/*
 * Orders ints descending by swapping the arguments passed to Integer.compare.
 */
package com.solraren.android.internal.util;

public abstract class IntUtils {

    public static int compareReversed(int lhs, int rhs) {
        return Integer.compare(rhs, lhs);
    }
}
