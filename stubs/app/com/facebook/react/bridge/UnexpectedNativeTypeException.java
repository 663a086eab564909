// Stand-in for React Native's UnexpectedNativeTypeException.
package com.facebook.react.bridge;

public class UnexpectedNativeTypeException extends ClassCastException {
  public UnexpectedNativeTypeException(String msg) {
    super(msg);
  }
}
