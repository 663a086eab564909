/*
 * Abstract React Native module registered under the name CyreVia; a subclass supplies updateTags,
 * which JavaScript calls with a map of tags.
 */
package com.cyrevia;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeCyreViaSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CyreVia";

  public NativeCyreViaSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * DoNotStrip keeps this method through ProGuard shrinking so the bridge can still find it.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void updateTags(ReadableMap tags);
}
