// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api;

public interface MobileKeysCallback {
  void handleMobileKeysTransactionCompleted();

  void handleMobileKeysTransactionFailed(MobileKeysException e);
}
