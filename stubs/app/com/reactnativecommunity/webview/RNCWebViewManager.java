// Stand-in for react-native-webview's RNCWebViewManager: only the members this app calls.
package com.reactnativecommunity.webview;

import androidx.annotation.NonNull;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

public class RNCWebViewManager extends ViewGroupManager<RNCWebViewWrapper> {
  @Override
  public @NonNull String getName() {
    return "RNCWebView";
  }

  @Override
  public @NonNull RNCWebViewWrapper createViewInstance(@NonNull ThemedReactContext reactContext) {
    return createViewInstance(reactContext, new RNCWebView(reactContext));
  }

  public RNCWebViewWrapper createViewInstance(ThemedReactContext reactContext, RNCWebView webView) {
    return new RNCWebViewWrapper(reactContext, webView);
  }

  @Override
  protected void addEventEmitters(@NonNull ThemedReactContext reactContext, @NonNull RNCWebViewWrapper view) {
    view.getWebView().setWebViewClient(new RNCWebViewClient());
  }
}
