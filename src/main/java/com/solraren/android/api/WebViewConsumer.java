package com.solraren.android.api;

import android.webkit.WebView;

import androidx.core.util.Consumer;

import com.solraren.android.api.csq.CsqCallback;
import com.solraren.android.internal.features.initialize.InitializeResult;

public final class WebViewConsumer implements Consumer {
    public final WebView webView;

    public WebViewConsumer(WebView webView, CsqCallback callback) {
        this.webView = webView;
    }

    @Override
    public void accept(Object callbackValue) {
        InitializeResult initializeResult = (InitializeResult) callbackValue;
        // Passes null as the second argument; only the WebView and result come from this consumer.
        WebViewInitializer.handleResult(webView, null, initializeResult);
    }
}
