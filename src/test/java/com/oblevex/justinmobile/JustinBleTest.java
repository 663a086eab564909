package com.oblevex.justinmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.oblevex.justinmobile.sdk.ble.IJustinBleDigitalKeyRetriever;
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks;
import com.oblevex.justinmobile.sdk.ble.JustinBle;
import com.oblevex.justinmobile.sdk.common.TechnologyVersion;
import com.oblevex.justinmobile.sdk.common.UnlockingMode;
import com.oblevex.justinmobile.sdk.common.UnlockingParams;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.DigitalKey;
import com.oblevex.justinmobile.sdk.model.JustinResult;
import com.oblevex.lock.LockGattShadow;
import com.oblevex.lock.LockScannerShadow;
import com.oblevex.lock.SimulatedLock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The unlock's error paths: what reaches the app's callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LockGattShadow.class, LockScannerShadow.class})
public class JustinBleTest {
  private static final String DOOR_0101_KEY = "010502000102051000112233445566778899AABBCCDDEEFF0B0F0100";

  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> results = new ArrayList<>();
  private final List<String> doors = new ArrayList<>();

  @Before
  public void bringUpTheLocks() throws Exception {
    SimulatedLock.bringUp(app);
  }

  private void unlock(IJustinBleDigitalKeyRetriever retriever) throws JustinException {
    JustinBle.getInstance(app).startUnlocking(retriever, new IJustinBleResultAndDiscoverCallbacks() {
      @Override public void onSuccess(JustinResult result) { results.add("result " + result.getOpResult()); }
      @Override public void onFailure(JustinException e) { results.add("error " + e.getErrorCode()); }
      @Override public void onDeviceFound() {}
    }, new UnlockingParams.Builder().unlockingMode(UnlockingMode.STANDARD_MODE)
        .technologyVersion(TechnologyVersion.V1).build());
  }

  private IJustinBleDigitalKeyRetriever keyFor(String hex) throws JustinException {
    DigitalKey key = new DigitalKey(hex);
    return params -> {
      doors.add(params.getPrimaryId() + "/" + params.getSecondaryId());
      return key;
    };
  }

  @Test
  public void theKeyIsAskedForTheLocksIdsAndASecondUnlockWaitsItsTurn() throws Exception {
    shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
    unlock(keyFor(DOOR_0101_KEY));
    unlock(keyFor(DOOR_0101_KEY));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    assertEquals(List.of("error 401", "result 2"), results);
    assertEquals(List.of("0101/0001"), doors);
  }

  @Test
  public void noKeyFromTheAppIsIncorrectKeyData() throws Exception {
    shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
    unlock(params -> { throw new IllegalStateException("no key for " + params.getPrimaryId()); });
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

    assertEquals(List.of("error 402"), results);
  }

  @Test
  public void withoutTheBluetoothPermissionsNothingStartsAndNoLockAtAllTimesOut() throws Exception {
    unlock(keyFor(DOOR_0101_KEY));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("error 405"), results);

    shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
    SimulatedLock.door("0101").setPresent(false);
    unlock(keyFor(DOOR_0101_KEY));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(JustinBle.TIMEOUT_MS));
    assertEquals(List.of("error 405", "error 410"), results);
  }
}
