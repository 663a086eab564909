/*
 * Reports whether the calling thread is the main looper's thread.
 */
package com.solraren.android.internal.util;

import android.os.Looper;

public abstract class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper().isCurrentThread();
    }
}
