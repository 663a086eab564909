/*
 * Registers the DigitalKey WebView manager with React Native: no native modules, and a new
 * DigitalKeyWebViewManager on each createViewManagers call, reachable from JavaScript as
 * RCTDigitalKeyWebViewManager.
 */
package com.pelverex.stayupDigitalkeyWebview;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DigitalKeyWebViewPackage implements ReactPackage {
  @NonNull
  @Override
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext){
    // Empty, because the bridge object is attached to each WebView by the manager rather than
    // registered as a module.
    return Arrays.<NativeModule>asList();
  }

  @NonNull
  @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext){
    List<ViewManager> manager = new ArrayList<>();
    manager.add(new DigitalKeyWebViewManager());
    return manager;
  }
}
