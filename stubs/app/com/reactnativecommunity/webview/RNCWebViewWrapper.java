// Stand-in for react-native-webview's RNCWebViewWrapper: the layout that holds the WebView.
package com.reactnativecommunity.webview;

import android.content.Context;
import android.widget.FrameLayout;

public class RNCWebViewWrapper extends FrameLayout {
  private final RNCWebView mWebView;

  public RNCWebViewWrapper(Context context, RNCWebView webView) {
    super(context);
    mWebView = webView;
    mWebView.getSettings().setJavaScriptEnabled(true);
    addView(mWebView);
  }

  public RNCWebView getWebView() {
    return mWebView;
  }
}
