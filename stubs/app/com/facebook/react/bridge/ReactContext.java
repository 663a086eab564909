// Stand-in for React Native's ReactContext: a Context with the current activity, the native modules
// and the JS modules of the running app.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.annotation.Nullable;
import java.lang.ref.WeakReference;

public class ReactContext extends ContextWrapper {
  /** The JS module that receives the events native code emits. */
  public interface RCTDeviceEventEmitter extends JavaScriptModule {
    void emit(String eventName, @Nullable Object data);
  }

  private final CatalystInstance mCatalystInstance;
  private @Nullable WeakReference<Activity> mCurrentActivity;

  public ReactContext(Context base) {
    this(base, new CatalystInstance());
  }

  protected ReactContext(Context base, CatalystInstance catalystInstance) {
    super(base);
    mCatalystInstance = catalystInstance;
  }

  public CatalystInstance getCatalystInstance() {
    return mCatalystInstance;
  }

  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return mCatalystInstance.getJSModule(jsInterface);
  }

  public @Nullable NativeModule getNativeModule(String moduleName) {
    return mCatalystInstance.getNativeModule(moduleName);
  }

  public <T> @Nullable T getNativeModule(Class<T> nativeModuleInterface) {
    return mCatalystInstance.getNativeModule(nativeModuleInterface);
  }

  public void onHostResume(@Nullable Activity activity) {
    mCurrentActivity = new WeakReference<>(activity);
  }

  public @Nullable Activity getCurrentActivity() {
    return mCurrentActivity == null ? null : mCurrentActivity.get();
  }
}
