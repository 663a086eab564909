// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api;

public enum MobileKeysApiErrorCode {
  DEVICE_NOT_ELIGIBLE,
  ENDPOINT_NOT_SETUP,
  INTERNAL_ERROR,
  VAULT_CORRUPT,
  SDK_INCOMPATIBLE,
  SDK_BUSY,
  SERVER_UNREACHABLE,
  DEVICE_SETUP_FAILED,
  INVALID_INVITATION_CODE
}
