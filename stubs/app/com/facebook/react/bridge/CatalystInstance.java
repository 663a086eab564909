// Stand-in for React Native's CatalystInstance: the native modules by name, and the JS side's end of
// the JS modules (what native code emits to JS goes to the listener the host sets).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CatalystInstance {
  /** Receives each call that native code makes on a JS module, e.g. RCTDeviceEventEmitter.emit. */
  public interface JSCallListener {
    void onCall(String module, String method, Object[] args);
  }

  private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
  private volatile @Nullable JSCallListener mJSCallListener;

  public void registerNativeModule(NativeModule module) {
    mNativeModules.put(module.getName(), module);
  }

  public @Nullable NativeModule getNativeModule(String name) {
    return mNativeModules.get(name);
  }

  public <T> @Nullable T getNativeModule(Class<T> type) {
    for (NativeModule module : mNativeModules.values()) {
      if (type.isInstance(module)) {
        return type.cast(module);
      }
    }
    return null;
  }

  public Collection<NativeModule> getNativeModules() {
    return mNativeModules.values();
  }

  public void setJSCallListener(@Nullable JSCallListener listener) {
    mJSCallListener = listener;
  }

  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
    return (T) Proxy.newProxyInstance(
        type.getClassLoader(),
        new Class<?>[] {type},
        (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
          }
          JSCallListener listener = mJSCallListener;
          if (listener != null) {
            listener.onCall(type.getSimpleName(), method.getName(), args == null ? new Object[0] : args);
          }
          return null;
        });
  }
}
