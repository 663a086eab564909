/*
 * Supplies a WebView's ID for WebViewIdSource by passing the view to a SystemInstantiable helper's
 * getObjectId.
 */
package com.solraren.android.internal.features.webviewbridge

import android.webkit.WebView

import com.solraren.android.core.utils.SystemInstantiable

internal class WebViewIdProvider : WebViewIdSource {
    private val webViewHelper = SystemInstantiable()

    override fun getWebViewId(webView: WebView) = this.webViewHelper.getObjectId(webView)
}
