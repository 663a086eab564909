package com.solraren.rn.utils;

import android.os.Build;

public final class SdkVersion {
    public static final SdkVersion instance = new SdkVersion();

    private final int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    private SdkVersion() {
    }

    /**
     * True when the device API level is at least apiLevel. For example, isSdkAtLeast(21) on an API 30
     * device returns true.
     */
    public final boolean isSdkAtLeast(final int apiLevel) {
        return getSdkInt() >= apiLevel;
    }

}
