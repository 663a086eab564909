/*
 * Bridges the page to Kotlin: JavaScript calls postMessage, and each string is pushed to
 * webMessageResponse subscribers. The tag is only stored.
 */
package com.ralletia.sdk.util.web

import android.webkit.JavascriptInterface
import io.reactivex.processors.PublishProcessor

internal class WebMessageDelegate(val webMessageResponse: PublishProcessor<String> = PublishProcessor.create()) {

    private var tag: String? = null

    fun setTag(tag: String?) {
        this.tag = tag
    }

    @JavascriptInterface
    fun postMessage(cmd: String) {
        webMessageResponse.onNext(cmd)
    }
}
