/*
 * Handles requests to open a new window by reading the link under the last touch from
 * hitTestResult and handing it to another app instead. Console messages are swallowed.
 */
package com.ralletia.sdk.util.web

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Message
import android.util.Patterns
import android.webkit.ConsoleMessage
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class ExternalLinkChromeClient(private val logTag: String) : WebChromeClient() {

    private fun isEmailAddress(address: CharSequence): Boolean =
        Patterns.EMAIL_ADDRESS.matcher(address).matches()

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        val data = view?.hitTestResult?.extra
        try {
            data?.run {
                if (URLUtil.isValidUrl(data)) {
                    Intent(Intent.ACTION_VIEW, Uri.parse(data)).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        view?.context?.startActivity(this)
                    }
                } else if (isEmailAddress(data)) {
                    Intent(Intent.ACTION_VIEW, Uri.parse("mailto:$data")).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        view?.context?.startActivity(this)
                    }
                } else {
                    Intent(Intent.ACTION_VIEW, Uri.parse("tel:$data")).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        view?.context?.startActivity(this)
                    }
                }
            }
        } catch (e: ActivityNotFoundException) {
            // no app on the device opens this link
        }
        // Returning false means no new window is created, and resultMsg is never sent.
        return false
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // True marks the message as handled, so WebView does not log it.
        return true
    }

}
