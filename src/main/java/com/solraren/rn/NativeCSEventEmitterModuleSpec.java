/*
 * Declares the JavaScript-callable surface of the event emitter module registered as
 * CSEventEmitterModule. This base fixes the module name, and subclasses supply the bodies that add
 * and remove listeners.
 */
package com.solraren.rn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativeCSEventEmitterModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CSEventEmitterModule";

  public NativeCSEventEmitterModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void addListener(String eventName);

  @ReactMethod
  @DoNotStrip
  public abstract void removeListener(String eventName);

  /**
   * The count arrives as a double because JavaScript numbers cross the bridge as doubles, so
   * implementations must convert it themselves.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void removeListeners(double count);
}
