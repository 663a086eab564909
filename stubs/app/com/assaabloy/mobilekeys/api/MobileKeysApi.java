// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api;

import android.content.Context;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

public class MobileKeysApi {
  private static final MobileKeysApi INSTANCE = new MobileKeysApi();

  private Context context;
  private MobileKeysServer server;
  private ScanConfiguration scanConfiguration;
  private final MobileKeys mobileKeys = new MobileKeys(this);
  private final ReaderConnectionController readerConnectionController = new ReaderConnectionController(this);

  public static MobileKeysApi getInstance() {
    return INSTANCE;
  }

  /** Reads the server's and the readers' data (mobilekeys.json); without it the API stays uninitialized. */
  public synchronized void initialize(Context context, ApiConfiguration apiConfiguration, ScanConfiguration scanConfiguration) {
    this.context = context.getApplicationContext();
    this.scanConfiguration = scanConfiguration;
    server = MobileKeysServer.load();
  }

  public boolean isInitialized() {
    return context != null && server != null;
  }

  public MobileKeys getMobileKeys() {
    return mobileKeys;
  }

  public ReaderConnectionController getReaderConnectionController() {
    return readerConnectionController;
  }

  Context context() {
    return context;
  }

  ScanConfiguration scanConfiguration() {
    return scanConfiguration;
  }

  MobileKeysServer server() {
    return server;
  }
}
