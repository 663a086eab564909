/*
 * Drives the Salto key native module, taken from the app's React context, against simulated locks
 * under Robolectric, and checks how each call settles its promise. Every promise appends "resolve
 * X" or "reject CODE message" to one shared list, and the main looper is then advanced by a chosen
 * amount of virtual time, so each test checks both the order and the timing of the results. Setup
 * brings the locks up, grants the Bluetooth scan and connect permissions, and only then builds
 * MainActivity and fetches the module.
 */
package com.pelverex.salto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.oblevex.lock.LockGattShadow;
import com.oblevex.lock.LockScannerShadow;
import com.oblevex.lock.SimulatedLock;
import com.pelverex.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LockGattShadow.class, LockScannerShadow.class})
public class SaltoKeyModuleTest {
  /** Opens door 0101 (see stubs/device/locks.json). */
  static final String DOOR_0101_KEY = "010502000102051000112233445566778899AABBCCDDEEFF0B0F0100";
  /** Opens door 0102 only. */
  static final String DOOR_0102_KEY = "0105020001020510FFEEDDCCBBAA998877665544332211000B0F0100";

  private SaltoKeyModule module;
  // Holds the results of all of one test's promises in the order they settle. JUnit creates a new
  // instance for each test, so the list always starts empty.
  private final List<String> settled = new ArrayList<>();

  // Each call builds a fresh promise. A reject reads "code" and "message" from the map in
  // values[0], so it is recorded as, for example, "reject UNLOCK_ERROR <message>".
  private PromiseImpl promise() {
    return new PromiseImpl(
        values -> settled.add("resolve " + values[0]),
        values -> settled.add("reject " + ((ReadableMap) values[0]).getString("code") + " " + ((ReadableMap) values[0]).getString("message")));
  }

  @Before
  public void startAppBesideTheLocks() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The locks come up before permissions are granted or the activity is built, so they exist
    // before any module call can look for them.
    SimulatedLock.bringUp(app);
    shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
    module = (SaltoKeyModule) Robolectric.buildActivity(MainActivity.class).setup().get()
        .getReactActivityDelegate().getCurrentReactContext().getNativeModule("SaltoKeyModule");
  }

  // Starts an unlock and lets the main looper run for the given virtual time. It returns the live
  // settled list, not a copy, so any result settled earlier in the test is also in it.
  private List<String> open(String key, Duration wait) {
    module.openDoorWithBinary(key, promise());
    shadowOf(Looper.getMainLooper()).idleFor(wait);
    return settled;
  }

  @Test
  public void aKeyTheLockHoldsOpensTheDoor() {
    assertEquals(List.of("resolve AUTH_SUCCESS_ACCESS_GRANTED"), open(DOOR_0101_KEY, Duration.ofSeconds(1)));
  }

  @Test
  public void aSecondUnlockWhileOneRunsIsRefused() {
    // The first unlock is started without running the looper, so the second call in open arrives
    // while the first is still running. The 401 reject comes first because it settles at once,
    // before the first unlock resolves.
    module.openDoorWithBinary(DOOR_0101_KEY, promise());
    assertEquals(List.of("reject UNLOCK_ERROR Error abriendo puerta KT: 401: Process already running",
        "resolve AUTH_SUCCESS_ACCESS_GRANTED"), open(DOOR_0101_KEY, Duration.ofSeconds(1)));
  }

  @Test
  public void aKeyForAnotherDoorIsRejectedAndSettlesOnce() {
    // Twelve seconds is past the eleven-second timeout, so a list with exactly one entry shows
    // that the access rejection is not followed by a timeout reject as well.
    assertEquals(List.of("reject AUTH_SUCCESS_ACCESS_REJECTED Acceso denegado: La llave no tiene permisos para abrir la puerta"),
        open(DOOR_0102_KEY, Duration.ofSeconds(12)));
  }

  @Test
  public void aLockThatRefusesTheSessionInItsProtocolInfoEndsTheUnlockAtOnce() {
    // The door's protocol-info result is set before the unlock. The 413 reject settles within 1 s,
    // well before the timeout.
    SimulatedLock.door("0101").setProtocolInfoResult(2);
    assertEquals(List.of("reject UNLOCK_ERROR Error abriendo puerta KT: 413: Invalid data received"), open(DOOR_0101_KEY, Duration.ofSeconds(1)));
  }

  @Test
  public void aMalformedKeyIsAnUnlockError() {
    // No looper time is given, yet the reject is there. Its message has no "KT:" part, unlike the
    // other unlock errors.
    assertEquals(List.of("reject UNLOCK_ERROR Error abriendo puerta: 402: Incorrect mobile key data"), open("01zz", Duration.ZERO));
  }

  @Test
  public void withTheLockAwayTheCallTimesOutAfterElevenSeconds() {
    SimulatedLock.door("0101").setPresent(false);
    // Nothing has settled after 10.9 s, and the timeout reject has settled by 11.1 s, so the
    // timeout falls between those two marks.
    assertEquals(List.of(), open(DOOR_0101_KEY, Duration.ofMillis(10_900)));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(List.of("reject SALTO_TIMEOUT No se pudo conectar con la cerradura. Verifica que estés cerca de la puerta y que la cerradura esté disponible."), settled);
  }

  @Test
  public void theBluetoothStateFollowsTheAdapterAndWithItOffTheDoorStaysShut() {
    // The default adapter starts enabled, so the first check reports poweredOn. The second check
    // runs after the adapter is disabled. Both maps are recorded through their toString form.
    module.checkBluetoothState(promise());
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    module.checkBluetoothState(promise());
    assertEquals(List.of("resolve {state=poweredOn, isEnabled=true}", "resolve {state=poweredOff, isEnabled=false}"), settled);

    // Cleared so that open returns only the unlock result. The adapter is still off, so the unlock
    // rejects with 404.
    settled.clear();
    assertEquals(List.of("reject UNLOCK_ERROR Error abriendo puerta KT: 404: Bluetooth feature not enabled"), open(DOOR_0101_KEY, Duration.ofSeconds(1)));
  }

  @Test
  public void initializeAndDeleteKeyResolveTheirMessages() {
    // Neither call needs the looper to run; both have settled by the time of the assertion.
    module.initializeSDK(promise());
    module.deleteKey(promise());
    assertEquals(List.of("resolve SDK inicializado correctamente", "resolve Llave eliminada exitosamente"), settled);
  }
}
