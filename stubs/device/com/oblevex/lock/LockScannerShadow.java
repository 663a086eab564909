// Stand-in for the door locks' advertising (see SimulatedLock): a Robolectric shadow of the LE scanner
// that reports each lock within reach to the scans running.
package com.oblevex.lock;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@Implements(BluetoothLeScanner.class)
public class LockScannerShadow extends ShadowBluetoothLeScanner {
  static final List<LockScannerShadow> SCANNERS = new ArrayList<>();

  @Implementation
  @Override
  protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
    super.startScan(filters, settings, callback);
    SCANNERS.add(this);
    for (SimulatedLock lock : SimulatedLock.present()) {
      report(lock);
    }
  }

  static void advertise(SimulatedLock lock) {
    for (LockScannerShadow scanner : SCANNERS) {
      scanner.report(lock);
    }
  }

  private void report(SimulatedLock lock) {
    new Handler(Looper.getMainLooper()).post(() -> {
      // Every callback gets every reported lock, with none of the filters or settings given to
      // startScan applied, unlike a real scan.
      for (ScanCallback callback : new ArrayList<>(getScanCallbacks())) {
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, lock.scanResult());
      }
    });
  }
}
