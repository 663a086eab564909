// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;
import com.assaabloy.mobilekeys.api.MobileKeysApi;

public class ReaderConnectionCallback {
  public ReaderConnectionCallback(Context context) {}

  public void registerReceiver(ReaderConnectionListener listener) {
    MobileKeysApi.getInstance().getReaderConnectionController().addListener(listener);
  }
}
