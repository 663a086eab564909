/*
 * Declares the JavaScript-callable surface of the error analysis module named ErrorAnalysisModule
 * and leaves every body to a subclass. Error reports arrive as a map with a Promise for the reply,
 * masking patterns arrive as an array, and one method takes no arguments.
 */
package com.solraren.rn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeErrorAnalysisModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ErrorAnalysisModule";

  public NativeErrorAnalysisModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void reportJavascriptError(ReadableMap errorDetails, Promise promise);

  @ReactMethod
  @DoNotStrip
  public abstract void setURLMaskingPatterns(ReadableArray patterns);

  @ReactMethod
  @DoNotStrip
  public abstract void triggerNativeCrash();
}
