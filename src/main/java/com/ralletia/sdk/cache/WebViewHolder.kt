/*
 * Keeps at most one WebView and replaces or drops it under a lock. Subclasses decide how a view is
 * built and detached. Teardown of the old view always runs on the main thread, either directly or
 * posted to it.
 */
package com.ralletia.sdk.cache

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

abstract class WebViewHolder<T : WebView> {

    private val lock = Any()

    @Volatile
    var webView: T? = null
        private set

    fun attach(context: Context) {
        synchronized(lock) {
            val currentWebView = webView
            // The field is cleared before the old view is destroyed, so readers of the volatile
            // field see null and never a view being torn down. Off the main thread the destroy is
            // posted, so it may finish after this method returns.
            webView = null
            currentWebView?.let { destroyWebView(it) }
            // MutableContextWrapper allows the view's base context to be swapped later without
            // creating a new view.
            webView = createWebView(MutableContextWrapper(context))
        }
    }

    fun release() {
        synchronized(lock) {
            val currentWebView = webView
            webView = null
            currentWebView?.let { destroyWebView(it) }
        }
    }

    // WebViews must be torn down on the main thread
    private fun destroyWebView(webView: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            detachWebView(webView)
            webView.destroy()
        } else {
            Handler(Looper.getMainLooper()).post {
                detachWebView(webView)
                webView.destroy()
            }
        }
    }

    protected abstract fun createWebView(context: Context): T

    protected abstract fun detachWebView(webView: T)
}
