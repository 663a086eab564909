// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
// The server side: an invitation code of mobilekeys.json gives the endpoint its keys, which it keeps
// in the app's preferences; transactions answer on the main thread, as the SDK's do.
package com.assaabloy.mobilekeys.api;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MobileKeys {
  private static final String ENDPOINT_KEYS = "endpoint_keys";
  private final MobileKeysApi api;

  MobileKeys(MobileKeysApi api) {
    this.api = api;
  }

  private SharedPreferences endpoint() {
    return api.context().getSharedPreferences("mobilekeys_endpoint", 0);
  }

  private static void answer(MobileKeysCallback callback, MobileKeysApiErrorCode error) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (error == null) callback.handleMobileKeysTransactionCompleted();
      else callback.handleMobileKeysTransactionFailed(new MobileKeysException(error));
    });
  }

  public void applicationStartup(MobileKeysCallback callback) {
    answer(callback, api.isInitialized() ? null : MobileKeysApiErrorCode.INTERNAL_ERROR);
  }

  public boolean isEndpointSetupComplete() throws MobileKeysException {
    if (!api.isInitialized()) throw new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR);
    return endpoint().contains(ENDPOINT_KEYS);
  }

  /** Redeems an invitation code: the endpoint is set up with the keys the code was issued for. */
  public void endpointSetup(MobileKeysCallback callback, String invitationCode, EndpointSetupConfiguration configuration) {
    List<String> keys = api.server().invitation(invitationCode);
    if (keys == null) {
      answer(callback, MobileKeysApiErrorCode.INVALID_INVITATION_CODE);
      return;
    }
    endpoint().edit().putStringSet(ENDPOINT_KEYS, new HashSet<>(keys)).commit();
    answer(callback, null);
  }

  public void endpointUpdate(MobileKeysCallback callback) {
    answer(callback, endpoint().contains(ENDPOINT_KEYS) ? null : MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP);
  }

  public List<MobileKey> listMobileKeys() throws MobileKeysException {
    if (!isEndpointSetupComplete()) throw new MobileKeysException(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP);
    List<MobileKey> keys = new ArrayList<>();
    for (String label : api.server().labels()) {
      if (heldLabels().contains(label)) keys.add(api.server().key(label));
    }
    return keys;
  }

  Set<String> heldLabels() {
    return endpoint().getStringSet(ENDPOINT_KEYS, new HashSet<>());
  }
}
