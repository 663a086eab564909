// Stand-in for React Native's WritableArray.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

/**
 * This stub declares no pushInt, which React Native's WritableArray has.
 */
public interface WritableArray extends ReadableArray {
  void pushNull();

  void pushBoolean(boolean value);

  void pushDouble(double value);

  void pushString(@Nullable String value);

  void pushArray(@Nullable ReadableArray array);

  void pushMap(@Nullable ReadableMap map);
}
