/*
 * Supplies the WebViewHolder with checkout web views: each new view gets the checkout_webview id,
 * and a detached view is released.
 */
package com.ralletia.sdk.checkout.cache

import android.content.Context
import com.ralletia.sdk.R
import com.ralletia.sdk.cache.WebViewHolder
import com.ralletia.sdk.checkout.ui.view.CheckoutWebView

internal class CheckoutWebViewCache :
    WebViewHolder<CheckoutWebView>() {

    override fun detachWebView(webView: CheckoutWebView) {
        webView.release()
    }

    override fun createWebView(context: Context) =
        CheckoutWebView(context).apply {
            id = R.id.checkout_webview
        }
}
