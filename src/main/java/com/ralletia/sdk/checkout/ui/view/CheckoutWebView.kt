/*
 * A WebView that attaches the injected CheckoutDispatcher at construction and carries out the web
 * actions it receives. It loads URLs and evaluates scripts. A script's result goes back to the
 * dispatcher only when the action asks for it.
 */
package com.ralletia.sdk.checkout.ui.view

import android.content.Context
import android.util.AttributeSet
import com.ralletia.sdk.checkout.ui.dispatcher.CheckoutDispatcher
import com.ralletia.sdk.util.web.BaseWebView
import com.ralletia.sdk.util.web.WebAction
import org.koin.core.component.inject

internal class CheckoutWebView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseWebView<CheckoutDispatcher>(context, attrs, defStyleAttr) {

    private val dispatcher: CheckoutDispatcher by inject()

    init {
        attach(dispatcher)
    }

    override fun onAction(action: WebAction) {
        when (action) {
            is WebAction.UrlAction -> loadUrl(action.url)
            is WebAction.ScriptAction -> evaluateJavascript(
                action.script,
                if (action.enabled) {
                    { result ->
                        dispatcher.onScriptResult(
                            action.script,
                            result,
                        )
                    }
                } else {
                    // With enabled false no callback is passed, so the script's result is
                    // discarded.
                    null
                },
            )
        }
    }
}
