/*
 * Steers navigation for the web views. mailto: and tel: links stop the current load and go to an
 * app on the device through ACTION_VIEW. Every override returns true, so the web view itself loads
 * no URL from a navigation request. The request-based and string-based forms of
 * shouldOverrideUrlLoading run the same check. The error callbacks only pass through to
 * WebViewClient for subclasses to extend.
 */
package com.ralletia.sdk.util.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

internal abstract class BaseWebViewClient(private val logTag: String) : WebViewClient() {
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        if (request.url.toString().startsWith("mailto:") || request.url.toString().startsWith("tel:")) {
            view?.stopLoading()
            Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString())).apply {
                // FLAG_ACTIVITY_NEW_TASK is needed because the view's context may not be an
                // Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    view?.context?.startActivity(this)
                } catch (e: ActivityNotFoundException) {
                    // no app on the device opens this link
                }
            }
            return true
        }
        return true
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // url.toString() turns a null url into the text "null", which fails both prefix checks and
        // falls through to return true.
        if (url.toString().startsWith("mailto:") || url.toString().startsWith("tel:")) {
            view?.stopLoading()
            Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    view?.context?.startActivity(this)
                } catch (e: ActivityNotFoundException) {
                    // no app on the device opens this link
                }
            }
            return true
        }
        return true
    }
}
