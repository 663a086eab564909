// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api;

public class MobileKeysException extends Exception {
  private final MobileKeysApiErrorCode errorCode;

  public MobileKeysException(MobileKeysApiErrorCode errorCode) {
    super(errorCode.name());
    this.errorCode = errorCode;
  }

  public MobileKeysApiErrorCode getErrorCode() { return errorCode; }
}
