// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
// The door reader: while the app scans in the foreground, the reader the phone is at (or comes to)
// opens its connection and answers with a status computed from the keys the endpoint holds: 01 opened,
// 41 not valid yet, 42 expired, 45 no access to this room. A scan that meets no reader within the
// scan timeout of the app's scan configuration fails with TIMEOUT.
package com.assaabloy.mobilekeys.api;

import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import java.util.ArrayList;
import java.util.List;

public class ReaderConnectionController {
  private final MobileKeysApi api;
  private final List<ReaderConnectionListener> listeners = new ArrayList<>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable timeout = this::timeOut;
  private boolean scanning;

  ReaderConnectionController(MobileKeysApi api) {
    this.api = api;
  }

  public void addListener(ReaderConnectionListener listener) {
    listeners.add(listener);
  }

  /** The phone is now at the reader of this door (null: at none); a scan running meets it now. */
  public static void setReaderInRange(String door) {
    MobileKeysServer.readerInRange = door;
    ReaderConnectionController controller = MobileKeysApi.getInstance().getReaderConnectionController();
    controller.handler.post(controller::openAtReader);
  }

  public void startForegroundScanning(Notification notification) {
    scanning = true;
    handler.removeCallbacks(timeout);
    long scanTimeout = api.scanConfiguration().getReaderScanningParams().getScanTimeout();
    if (scanTimeout > 0) handler.postDelayed(timeout, scanTimeout);
    handler.post(this::openAtReader);
  }

  public void stopScanning() {
    scanning = false;
    handler.removeCallbacks(timeout);
  }

  private void timeOut() {
    if (!scanning) return;
    scanning = false;
    for (ReaderConnectionListener listener : new ArrayList<>(listeners)) {
      listener.onReaderConnectionFailed(null, OpeningType.PROXIMITY, OpeningStatus.TIMEOUT);
    }
  }

  private void openAtReader() {
    String door = MobileKeysServer.readerInRange;
    if (!scanning || door == null || !api.isInitialized()) return;
    handler.removeCallbacks(timeout);
    Reader reader = new Reader();
    for (ReaderConnectionListener listener : new ArrayList<>(listeners)) {
      listener.onReaderConnectionOpened(reader, OpeningType.PROXIMITY);
    }
    byte status = 0x45;
    long now = System.currentTimeMillis();
    for (String label : api.getMobileKeys().heldLabels()) {
      if (!api.server().opens(label, door)) continue;
      MobileKey key = api.server().key(label);
      status = now < key.getBeginDate().getTimeInMillis() ? (byte) 0x41
          : now > key.getEndDate().getTimeInMillis() + 86_400_000L ? (byte) 0x42 : (byte) 0x01;
      if (status == 0x01) break;
    }
    OpeningResult result = new OpeningResult(OpeningStatus.SUCCESS, new byte[] {0, 0, status});
    for (ReaderConnectionListener listener : new ArrayList<>(listeners)) {
      listener.onReaderConnectionClosed(reader, result);
    }
  }
}
