/*
 * Instance wrapper around UiThreadUtil's static calls; WebViewFinder receives it through its
 * constructor.
 */
package com.solraren.rn.utils;

import com.facebook.react.bridge.UiThreadUtil;

public class UiThreadHelper {
    public boolean isOnUiThread() {
        return UiThreadUtil.isOnUiThread();
    }

    public void runOnUiThread(Runnable r) {
        UiThreadUtil.runOnUiThread(r);
    }

}
