// Stand-in for React Native's Arguments: maps and arrays are Java collections.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }
}
