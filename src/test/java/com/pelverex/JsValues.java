/*
 * Test helpers that turn plain Java values into the bridge's JavaOnlyMap and JavaOnlyArray,
 * choosing each put or push by the value's runtime type.
 */
package com.pelverex;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The bridge's maps and arrays of JS values, for the tests' calls: numbers cross as doubles. */
public final class JsValues {
  private JsValues() {}

  public static JavaOnlyMap map(Object... keysAndValues) {
    JavaOnlyMap map = new JavaOnlyMap();
    // Keys and values alternate. An odd count makes keysAndValues[i + 1] throw
    // ArrayIndexOutOfBoundsException, and a key that is not a String throws ClassCastException.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      String key = (String) keysAndValues[i];
      Object value = keysAndValues[i + 1];
      // Checks run in order: null, Boolean, Number, String, ReadableMap. Anything else is cast to
      // ReadableArray and throws if it is not one. A Number is stored as a double, so 5 is stored
      // as 5.0.
      if (value == null) map.putNull(key);
      else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
      else if (value instanceof Number) map.putDouble(key, ((Number) value).doubleValue());
      else if (value instanceof String) map.putString(key, (String) value);
      else if (value instanceof ReadableMap) map.putMap(key, (ReadableMap) value);
      else map.putArray(key, (ReadableArray) value);
    }
    return map;
  }

  public static JavaOnlyArray array(Object... values) {
    JavaOnlyArray array = new JavaOnlyArray();
    for (Object value : values) {
      // Same order of checks as in map, pushing instead of putting.
      if (value == null) array.pushNull();
      else if (value instanceof Boolean) array.pushBoolean((Boolean) value);
      else if (value instanceof Number) array.pushDouble(((Number) value).doubleValue());
      else if (value instanceof String) array.pushString((String) value);
      else if (value instanceof ReadableMap) array.pushMap((ReadableMap) value);
      else array.pushArray((ReadableArray) value);
    }
    return array;
  }
}
