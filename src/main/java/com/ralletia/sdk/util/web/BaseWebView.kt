/*
 * Sets up a web view for a dispatcher. attach configures settings and clients, links the page's
 * message bridge to the dispatcher, and carries out the dispatcher's actions through the
 * subclass's onAction on the main thread. A main-frame load error reloads the page up to three
 * times before telling the dispatcher that the reload failed. release ends both subscriptions and
 * releases the dispatcher.
 */
package com.ralletia.sdk.util.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.ralletia.sdk.di.KoinAware
import com.ralletia.sdk.util.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.inject

@SuppressLint("SetJavaScriptEnabled", "CheckResult", "ClickableViewAccessibility")
internal abstract class BaseWebView<out WDispatcher : WebDispatcher>(
    context: Context, attributeSet: AttributeSet?, defStyle: Int
) : WebView(context, attributeSet, defStyle), KoinAware {

    private val tag = kotlin.runCatching { this::class.java.simpleName }.getOrNull() ?: "BaseWebView"
    private val schedulerProvider by inject<SchedulerProvider>()
    /**
     * Reading value inside apply resolves the delegate right away, at construction, so its tag is
     * set before any message arrives.
     */
    private val webMessageDelegate by inject<WebMessageDelegate>().apply { value.setTag(tag) }

    private var dispatcher: WebDispatcher? = null

    private val maxReloads = 3
    private var reloadCount = 0

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    private val disposables = CompositeDisposable()

    fun attach(dispatcher: WebDispatcher) {
        this.dispatcher = dispatcher

        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        isFocusable = true
        isFocusableInTouchMode = true
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // to allow "target=_blank"
            setSupportMultipleWindows(true)
            // always load from the network
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        overScrollMode = View.OVER_SCROLL_NEVER

        // no file or content access
        settings.allowFileAccess = false
        settings.allowContentAccess = false

        if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_ENABLE)) {
            WebSettingsCompat.setSafeBrowsingEnabled(settings, true)
        }

        webChromeClient = ExternalLinkChromeClient(tag)
        webViewClient = object : BaseWebViewClient(tag) {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only the page itself failing is reloaded, not one of its images or scripts.
                if (request?.isForMainFrame == true) scheduleReload()
            }
        }

        // Both subscriptions are made before dispatcher.start(), so any actions that start() emits
        // are already observed.
        disposables.run {
            // There is no observeOn here, so onWebMessage runs on whatever thread the JavaScript
            // interface call arrives on.
            add(webMessageDelegate.webMessageResponse
                .doOnNext { webMessageResponse -> dispatcher.onWebMessage(webMessageResponse) }
                .subscribe()
            )

            add(dispatcher.actionUpstream()
                .observeOn(schedulerProvider.mainThreadScheduler())
                .subscribe { action ->
                    onAction(action)
                    if (action is WebAction.UrlAction) {
                        // Adds the delegate as the page's UP_ANDROID object each time a UrlAction
                        // arrives; the page reaches postMessage through it.
                        addJavascriptInterface(webMessageDelegate, "UP_ANDROID")
                    }
                }
            )
        }

        dispatcher.start()

        // keep the parent from intercepting touches
        setOnTouchListener { view, event ->
            requestDisallowInterceptTouchEvent(true)
            super.onTouchEvent(event)
        }

    }

    fun release() {
        disposables.dispose()
        dispatcher?.release()
    }

    abstract fun onAction(action: WebAction)

    /**
     * For example, failures one to three each raise reloadCount and reload after 1000 ms. The
     * fourth finds the count at 3, calls onReloadFailed and resets the count to 0, so a later
     * failure starts a new round of three.
     */
    internal fun scheduleReload() {
        // check if this reach the reload count limit
        if (reloadCount < maxReloads) {
            // reload after a second, up to maxReloads times
            reloadCount++
            postDelayed({
                reload()
            }, 1000)
        } else {
            dispatcher?.onReloadFailed()
            reloadCount = 0
        }
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // Keeps the touch inside the web view while neither axis hits an edge; once either axis is
        // clamped, the parent may take over scrolling.
        if (!clampedX && !clampedY) {
            requestDisallowInterceptTouchEvent(true)
        } else {
            // when clamped, let the parent take the touch events
            requestDisallowInterceptTouchEvent(false)
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }
}
