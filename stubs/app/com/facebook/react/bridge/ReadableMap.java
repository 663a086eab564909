// Stand-in for React Native's ReadableMap.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.HashMap;

/**
 * Lacks React Native's isNull and getDynamic readers.
 */
public interface ReadableMap {
  boolean hasKey(String name);

  boolean getBoolean(String name);

  double getDouble(String name);

  int getInt(String name);

  @Nullable String getString(String name);

  @Nullable ReadableArray getArray(String name);

  @Nullable ReadableMap getMap(String name);

  ReadableType getType(String name);

  ReadableMapKeySetIterator keySetIterator();

  HashMap<String, Object> toHashMap();
}
