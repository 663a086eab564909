// Stand-in for React Native's JavaOnlyMap: a map in insertion order, read with the types JS values have
// on the bridge (numbers are doubles). A value of another type fails as on a device; so does a missing
// key read as a boolean, a number or a type, while a missing string, array or map reads as null.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

  private Object value(String name) {
    if (!mBackingMap.containsKey(name)) {
      throw new NoSuchKeyException(name);
    }
    return mBackingMap.get(name);
  }

  private <T> @Nullable T typed(String name, Class<T> type) {
    Object value = mBackingMap.get(name);
    if (value != null && !type.isInstance(value)) {
      throw new UnexpectedNativeTypeException(
          "Value for " + name + " cannot be cast from " + ReadableType.of(value) + " to " + type.getSimpleName());
    }
    return type.cast(value);
  }

  /**
   * A missing key throws NoSuchKeyException here, and a stored null throws
   * UnexpectedNativeTypeException; React Native's JavaOnlyMap unboxes the null in both cases and
   * throws NullPointerException instead.
   */
  private <T> T primitive(String name, Class<T> type) {
    value(name);
    T value = typed(name, type);
    if (value == null) {
      throw new UnexpectedNativeTypeException("Value for " + name + " cannot be cast from Null to " + type.getSimpleName());
    }
    return value;
  }

  @Override public boolean hasKey(String name) { return mBackingMap.containsKey(name); }
  @Override public boolean getBoolean(String name) { return primitive(name, Boolean.class); }
  @Override public double getDouble(String name) { return primitive(name, Number.class).doubleValue(); }
  @Override public int getInt(String name) { return primitive(name, Number.class).intValue(); }
  @Override public @Nullable String getString(String name) { return typed(name, String.class); }
  @Override public @Nullable ReadableArray getArray(String name) { return typed(name, ReadableArray.class); }
  @Override public @Nullable ReadableMap getMap(String name) { return typed(name, ReadableMap.class); }
  /**
   * A missing key throws NoSuchKeyException here, while React Native's JavaOnlyMap returns
   * ReadableType.Null for it.
   */
  @Override public ReadableType getType(String name) { return ReadableType.of(value(name)); }

  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    Iterator<String> keys = mBackingMap.keySet().iterator();
    return new ReadableMapKeySetIterator() {
      @Override public boolean hasNextKey() { return keys.hasNext(); }
      @Override public String nextKey() { return keys.next(); }
    };
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    HashMap<String, Object> map = new LinkedHashMap<>();
    for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) {
      Object value = entry.getValue();
      if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
      if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
      map.put(entry.getKey(), value);
    }
    return map;
  }

  @Override public void putNull(String key) { mBackingMap.put(key, null); }
  @Override public void putBoolean(String key, boolean value) { mBackingMap.put(key, value); }
  @Override public void putDouble(String key, double value) { mBackingMap.put(key, value); }
  @Override public void putInt(String key, int value) { mBackingMap.put(key, value); }
  @Override public void putString(String key, @Nullable String value) { mBackingMap.put(key, value); }
  @Override public void putArray(String key, @Nullable ReadableArray value) { mBackingMap.put(key, value); }
  @Override public void putMap(String key, @Nullable ReadableMap value) { mBackingMap.put(key, value); }

  @Override
  public String toString() {
    return mBackingMap.toString();
  }
}
