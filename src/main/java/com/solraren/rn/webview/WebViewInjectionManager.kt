/*
 * Adds the SDK's JS bridge to a React view's WebView, keeps that WebView by its view tag, and
 * takes the bridge away again. Both inject and remove hand their work to
 * uiThreadHelper.runOnUiThread rather than acting on the calling thread.
 */
package com.solraren.rn.webview

import android.content.Context
import android.util.Log
import android.webkit.WebView
import com.facebook.react.bridge.ReactApplicationContext
import com.solraren.android.internal.features.webviewbridge.WebViewBridgeBase
import com.solraren.rn.utils.UiThreadHelper
import com.solraren.rn.utils.WebViewFinder

/** The WebViews the SDK is injected into, by React view tag. */
internal class WebViewInjectionManager(private val uiThreadHelper: UiThreadHelper) {
    private val webViews = HashMap<Int, WebView>()

    fun inject(context: Context, tag: Int) = uiThreadHelper.runOnUiThread {
        // The cast throws ClassCastException for any Context that is not a
        // ReactApplicationContext.
        WebViewFinder(uiThreadHelper).findWebView(context as ReactApplicationContext, tag) { webView ->
            webViews[tag] = webView
            webView.settings.javaScriptEnabled = true
            // Page scripts reach the bridge's @JavascriptInterface methods under the name
            // CSAndroidBridge.
            webView.addJavascriptInterface(WebViewBridge(), BRIDGE_NAME)
            Log.i("CSLIB", "SDK injected into the WebView of tag $tag")
        }
    }

    fun remove(tag: Int) = uiThreadHelper.runOnUiThread {
        // The map entry is dropped first, so a second remove for the same tag only logs the
        // warning.
        val webView = webViews.remove(tag)
        if (webView == null) {
            Log.w("CSLIB", "No injected WebView for tag $tag")
        } else {
            webView.removeJavascriptInterface(BRIDGE_NAME)
            Log.i("CSLIB", "SDK injection removed from the WebView of tag $tag")
        }
    }

    /** The SDK's side of the page: the page's analytics calls. */
    class WebViewBridge : WebViewBridgeBase() {
        @android.webkit.JavascriptInterface
        fun postMessage(message: String) {
            Log.i("CSLIB", "Page message: $message")
        }
    }

    companion object {
        const val BRIDGE_NAME = "CSAndroidBridge"
    }
}
