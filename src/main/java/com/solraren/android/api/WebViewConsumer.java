/*
 * Adapts an initialization callback to androidx Consumer. It keeps the WebView and CsqCallback
 * given at construction, and on accept forwards both with the result to
 * WebViewInitializer.handleResult.
 */
package com.solraren.android.api;

import android.webkit.WebView;

import androidx.core.util.Consumer;

import com.solraren.android.api.csq.CsqCallback;
import com.solraren.android.internal.features.initialize.InitializeResult;

public final class WebViewConsumer implements Consumer {
    public final WebView webView;
    private final CsqCallback callback;

    public WebViewConsumer(WebView webView, CsqCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public void accept(Object callbackValue) {
        // A value of any other type throws ClassCastException here, while null passes the cast
        // unchanged into handleResult.
        InitializeResult initializeResult = (InitializeResult) callbackValue;
        WebViewInitializer.handleResult(webView, callback, initializeResult);
    }
}
