// Stand-in for React Native's JavaOnlyArray: a list read with the types JS values have on the bridge.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
  private final List<Object> mBackingList = new ArrayList<>();

  private <T> @Nullable T typed(int index, Class<T> type) {
    Object value = mBackingList.get(index);
    if (value != null && !type.isInstance(value)) {
      throw new UnexpectedNativeTypeException(
          "Value at " + index + " cannot be cast from " + ReadableType.of(value) + " to " + type.getSimpleName());
    }
    return type.cast(value);
  }

  private <T> T primitive(int index, Class<T> type) {
    T value = typed(index, type);
    if (value == null) {
      throw new UnexpectedNativeTypeException("Value at " + index + " cannot be cast from Null to " + type.getSimpleName());
    }
    return value;
  }

  @Override public int size() { return mBackingList.size(); }
  @Override public boolean getBoolean(int index) { return primitive(index, Boolean.class); }
  @Override public double getDouble(int index) { return primitive(index, Number.class).doubleValue(); }
  @Override public @Nullable String getString(int index) { return typed(index, String.class); }
  @Override public @Nullable ReadableArray getArray(int index) { return typed(index, ReadableArray.class); }
  @Override public @Nullable ReadableMap getMap(int index) { return typed(index, ReadableMap.class); }
  @Override public ReadableType getType(int index) { return ReadableType.of(mBackingList.get(index)); }

  @Override
  public ArrayList<Object> toArrayList() {
    ArrayList<Object> list = new ArrayList<>();
    for (Object value : mBackingList) {
      if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
      if (value instanceof ReadableArray) value = ((ReadableArray) value).toArrayList();
      list.add(value);
    }
    return list;
  }

  /**
   * Lacks React Native's pushInt, so whole numbers go in as doubles here.
   */
  @Override public void pushNull() { mBackingList.add(null); }
  @Override public void pushBoolean(boolean value) { mBackingList.add(value); }
  @Override public void pushDouble(double value) { mBackingList.add(value); }
  @Override public void pushString(@Nullable String value) { mBackingList.add(value); }
  @Override public void pushArray(@Nullable ReadableArray array) { mBackingList.add(array); }
  @Override public void pushMap(@Nullable ReadableMap map) { mBackingList.add(map); }

  @Override
  public String toString() {
    return mBackingList.toString();
  }
}
