// Stand-in for React Native's ReadableArray.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.ArrayList;

/**
 * Lacks React Native's getInt and getDynamic readers.
 */
public interface ReadableArray {
  int size();

  boolean getBoolean(int index);

  double getDouble(int index);

  @Nullable String getString(int index);

  @Nullable ReadableArray getArray(int index);

  @Nullable ReadableMap getMap(int index);

  ReadableType getType(int index);

  ArrayList<Object> toArrayList();
}
