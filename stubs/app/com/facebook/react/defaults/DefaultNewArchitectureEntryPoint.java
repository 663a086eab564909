// Stand-in for React Native's DefaultNewArchitectureEntryPoint: the new architecture is not loaded here.
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
  public static boolean fabricEnabled = false;

  private DefaultNewArchitectureEntryPoint() {}
}
