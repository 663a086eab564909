/*
 * Supplies offer web views to WebViewHolder: each view it creates gets the offer_webview id, and
 * detaching a view calls release on it.
 */
package com.ralletia.sdk.offer.cache

import android.content.Context

import com.ralletia.sdk.R
import com.ralletia.sdk.cache.WebViewHolder
import com.ralletia.sdk.offer.ui.view.OfferWebView

internal class OfferWebViewCache : WebViewHolder<OfferWebView>() {
    override fun detachWebView(webView: OfferWebView) = webView.release()

    override fun createWebView(context: Context): OfferWebView =
        OfferWebView(context).apply { id = R.id.offer_webview }
}
