package com.ralletia.sdk.util.web

import android.webkit.JavascriptInterface
import io.reactivex.processors.c

internal class WebMessageDelegate(val webMessageResponse: c<String> = c.G()) {

    private var tag: String? = null

    fun setTag(tag: String?) {
        this.tag = tag
    }

    /**
     * Called from page JavaScript on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    fun postMessage(cmd: String) {
        webMessageResponse.H(cmd)
    }
}
