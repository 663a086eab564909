/*
 * Bridges a Koin-provided OfferWebDispatcher to a WebView. The dispatcher is attached during
 * construction. Each UrlAction is then loaded as a URL, and each ScriptAction is evaluated as
 * JavaScript.
 */
package com.ralletia.sdk.offer.ui.view

import android.content.Context
import android.util.AttributeSet
import com.ralletia.sdk.offer.ui.dispatcher.OfferWebDispatcher
import com.ralletia.sdk.util.web.BaseWebView
import com.ralletia.sdk.util.web.WebAction

/**
 * Web view that loads the URLs and evaluates the scripts sent by its dispatcher.
 */
internal class OfferWebView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWebView<OfferWebDispatcher>(context, attrs, defStyleAttr) {

    private val dispatcher: OfferWebDispatcher by lazy {
        getKoin().get()
    }

    /**
     * Attaching in init forces the lazy dispatcher to resolve while the view is constructed.
     */
    init {
        attach(dispatcher)
    }

    override fun onAction(action: WebAction) {
        when (action) {
            is WebAction.UrlAction -> {
                this.loadUrl(action.url)
            }
            is WebAction.ScriptAction -> {
                // The null callback discards whatever the script returns.
                this.evaluateJavascript(action.script, null)
            }
        }
    }
}
