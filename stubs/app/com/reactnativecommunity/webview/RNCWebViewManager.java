// Stand-in for react-native-webview's RNCWebViewManager: only the members this app calls; the app's
// manager gives the name, the view and its client.
package com.reactnativecommunity.webview;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public abstract class RNCWebViewManager extends ViewGroupManager<RNCWebViewWrapper> {
  public RNCWebViewWrapper createViewInstance(ThemedReactContext reactContext, RNCWebView webView) {
    return new RNCWebViewWrapper(reactContext, webView);
  }
}
