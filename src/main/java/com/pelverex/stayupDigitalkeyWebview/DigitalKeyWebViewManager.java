/*
 * Extends the community WebView manager so a React Native WebView can carry a native JavaScript
 * bridge named DigitalKey. createViewInstance records the React context and builds a
 * CustomWebView. The digitalKeyModule prop then attaches or detaches a DigitalKeyModule, which is
 * built from the context's current activity and the view's WebView. addEventEmitters installs a
 * CustomWebViewClient, which adds nothing to RNCWebViewClient.
 */
package com.pelverex.stayupDigitalkeyWebview;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.reactnativecommunity.webview.RNCWebView;
import com.reactnativecommunity.webview.RNCWebViewClient;
import com.reactnativecommunity.webview.RNCWebViewManager;
import com.reactnativecommunity.webview.RNCWebViewWrapper;
import com.solrebex.digitalkey.DigitalKeyModule;

@ReactModule(name = DigitalKeyWebViewManager.REACT_CLASS)
public class DigitalKeyWebViewManager extends RNCWebViewManager{
  protected static final String REACT_CLASS = "RCTDigitalKeyWebViewManager";
  /**
   * Set in createViewInstance and read by setDigitalKeyModule, so the prop setter depends on a
   * view having been created through this manager first.
   */
  protected ThemedReactContext mReactContext;

  @Override
  protected void addEventEmitters(ThemedReactContext reactContext, RNCWebViewWrapper view) {
    // Replaces the WebView client and does not call the base addEventEmitters.
    view.getWebView().setWebViewClient(new CustomWebViewClient());

  }

  @NonNull
  @Override
  public RNCWebViewWrapper createViewInstance(ThemedReactContext reactContext){
    mReactContext = reactContext;
    return super.createViewInstance(reactContext, new  DigitalKeyWebViewManager.CustomWebView(reactContext));
  }

  @NonNull
  @Override
  public String getName(){
    return REACT_CLASS;
  }

  protected static class CustomWebViewClient extends RNCWebViewClient {}

  protected static class CustomWebView extends RNCWebView {
    public CustomWebView(ThemedReactContext reactContext) {
      super(reactContext);
    }
  }

  @ReactProp(name = "digitalKeyModule")
  public void setDigitalKeyModule(RNCWebViewWrapper view, Boolean digital) {
    // The interface is added only when the prop is true and the view is enabled; a null or false
    // prop, or a disabled view, removes it. Android shows an added interface to page scripts only
    // after the page next loads.
    if(Boolean.TRUE.equals(digital) && view.isEnabled()){
      Log.d("DIGITALKEY","WebViewDIGITALKEY add interface DigitalKey");
      view.getWebView().addJavascriptInterface(new DigitalKeyModule(mReactContext.getCurrentActivity(),view.getWebView()), "DigitalKey");
    }
    else{
      Log.d("DIGITALKEY","WebViewDIGITALKEY remove interface DigitalKey");
      view.getWebView().removeJavascriptInterface("DigitalKey");
    }
  }

}
