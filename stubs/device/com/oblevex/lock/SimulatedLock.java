// Stand-in for a Bluetooth LE door lock (a device): it advertises, takes GATT connections through
// Robolectric's Bluetooth shadows (LockGattShadow, LockScannerShadow), runs the lock's side of the
// protocol with the phone and decides from its own data whether the key opens its door. The locks
// come from locks.json: door id, secondary id, address, protocol version, signal, whether it is near
// and present, and the keys (16-byte key tag values, hex) that open the door.
package com.oblevex.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadow.api.Shadow;

public class SimulatedLock {
  static final UUID SERVICE = UUID.fromString("B6E60001-E2E3-BC82-4C72-929D0D29CA17");
  static final UUID TO_PHONE = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17");
  static final UUID FROM_PHONE = UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17");
  static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
  private static final String TAG = "SimulatedLock";
  private static final byte[] SELECT_APP_PROTOCOL = {0, 1, 1};
  private static final byte ATC_TAG = 0x01, KEY_TAG = 0x02, AUDIT_TAG = 0x0B;

  private static final Map<String, SimulatedLock> LOCKS = new LinkedHashMap<>();

  final String door;
  private final String secondary;
  private final String version;
  private final int rssi;
  private final boolean near;
  private final List<String> keys = new ArrayList<>();
  private final BluetoothDevice device;
  boolean present;

  // The session with the phone now connected.
  private BluetoothGatt gatt;
  private boolean appProtocolSelected;
  private int step;
  private byte opResult;
  private byte infoResult = 1;

  private SimulatedLock(JSONObject data, BluetoothAdapter adapter) throws Exception {
    door = data.getString("door").toUpperCase(Locale.ROOT);
    secondary = data.getString("secondary").toUpperCase(Locale.ROOT);
    version = data.getString("version");
    rssi = data.getInt("rssi");
    near = data.getBoolean("near");
    present = data.getBoolean("present");
    JSONArray keyList = data.getJSONArray("keys");
    for (int i = 0; i < keyList.length(); i++) {
      keys.add(keyList.getString(i).toUpperCase(Locale.ROOT));
    }
    device = adapter.getRemoteDevice(data.getString("address"));
    shadowOf(device).setGattConnectionInterceptor(this::onConnection);
  }

  /** Turns Bluetooth on and brings up the locks of locks.json. */
  public static void bringUp(Context context) throws Exception {
    BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    shadowOf(adapter).setEnabled(true);
    LOCKS.clear();
    LockScannerShadow.SCANNERS.clear();
    try (InputStream in = SimulatedLock.class.getClassLoader().getResourceAsStream("locks.json")) {
      JSONArray list = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("locks");
      for (int i = 0; i < list.length(); i++) {
        SimulatedLock lock = new SimulatedLock(list.getJSONObject(i), adapter);
        LOCKS.put(lock.door, lock);
      }
    }
  }

  public static SimulatedLock door(String door) {
    return LOCKS.get(door.toUpperCase(Locale.ROOT));
  }

  static List<SimulatedLock> present() {
    List<SimulatedLock> present = new ArrayList<>();
    for (SimulatedLock lock : LOCKS.values()) {
      if (lock.present) present.add(lock);
    }
    return present;
  }

  static SimulatedLock at(String address) {
    for (SimulatedLock lock : LOCKS.values()) {
      if (lock.device.getAddress().equals(address)) return lock;
    }
    return null;
  }

  /** The lock comes within reach (advertising to scans running now) or goes away. */
  public void setPresent(boolean present) {
    this.present = present;
    Log.i(TAG, "door " + door + (present ? " is here" : " is away"));
    if (present) LockScannerShadow.advertise(this);
  }

  /** What the lock advertises: manufacturer data 99 01, version 1, status bit 0 when near. */
  ScanResult scanResult() {
    byte[] record = {6, (byte) 0xFF, (byte) 0x99, 0x01, 0x01, 0x00, (byte) (near ? 1 : 0)};
    return new ScanResult(device, ScanRecord.parseFromBytes(record), rssi, SystemClock.elapsedRealtimeNanos());
  }

  private void onConnection(BluetoothGatt gatt) {
    if (!present) return;
    this.gatt = gatt;
    appProtocolSelected = false;
    step = 0;
    BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    BluetoothGattCharacteristic toPhone = new BluetoothGattCharacteristic(TO_PHONE,
        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
        BluetoothGattCharacteristic.PERMISSION_READ);
    toPhone.addDescriptor(new BluetoothGattDescriptor(CCCD,
        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
    service.addCharacteristic(toPhone);
    service.addCharacteristic(new BluetoothGattCharacteristic(FROM_PHONE,
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
    LockGattShadow shadow = Shadow.extract(gatt);
    shadow.addDiscoverableService(service);
    shadow.allowCharacteristicNotification(toPhone);
    Log.i(TAG, "door " + door + ": phone connecting");
    later(() -> shadow.notifyConnection(device.getAddress()));
  }

  private static void later(Runnable action) {
    new Handler(Looper.getMainLooper()).post(action);
  }

  /** The result the lock answers the protocol info with: 01, or another that refuses the session. */
  public void setProtocolInfoResult(int result) {
    infoResult = (byte) result;
  }

  /** The protocol info the phone reads: the result, the version's two bytes reversed, then the ids. */
  byte[] protocolInfo() {
    if (!appProtocolSelected) return new byte[] {0};
    byte[] ids = concat(field(1, hex(door)), field(2, hex(secondary)));
    byte[] versionBytes = hex(version);
    return concat(new byte[] {infoResult, versionBytes[1], versionBytes[0]}, ids);
  }

  /** The phone turned notifications on: the lock starts reading the key. */
  void onNotificationsEnabled() {
    step = 1;
    send(new byte[] {2, ATC_TAG});
  }

  /** Each write of the phone: first the app protocol's selection, then its replies to the lock's commands. */
  void onPhoneWrite(byte[] value) {
    if (step == 0) {
      appProtocolSelected = java.util.Arrays.equals(value, SELECT_APP_PROTOCOL);
      return;
    }
    boolean success = value.length > 0 && value[0] == 0;
    switch (step) {
      case 1: // the counter read; now the key
        step = 2;
        send(new byte[] {2, KEY_TAG});
        break;
      case 2: // the key: does it open this door?
        String key = success ? hexString(java.util.Arrays.copyOfRange(value, 1, value.length)) : "";
        opResult = (byte) (keys.contains(key) ? 2 : 3);
        Log.i(TAG, "door " + door + ": key " + (opResult == 2 ? "accepted" : "refused"));
        step = 3;
        send(concat(new byte[] {3, AUDIT_TAG, opResult}, field(1, hex(door))));
        break;
      case 3: // the audit written; close with the result
        step = 4;
        send(new byte[] {1, opResult});
        break;
      default:
        step = 0;
        Log.i(TAG, "door " + door + (opResult == 2 ? " opened" : " stays locked"));
    }
  }

  void onDisconnected() {
    gatt = null;
  }

  /** A notification of the lock's characteristic, as the radio delivers it, after the current event. */
  @SuppressWarnings("deprecation")
  private void send(byte[] command) {
    BluetoothGatt session = gatt;
    later(() -> {
      if (session != gatt || session == null) return;
      LockGattShadow shadow = Shadow.extract(session);
      BluetoothGattCharacteristic toPhone = session.getService(SERVICE).getCharacteristic(TO_PHONE);
      toPhone.setValue(command);
      shadow.getGattCallback().onCharacteristicChanged(session, toPhone);
    });
  }

  private static byte[] field(int type, byte[] value) {
    return concat(new byte[] {(byte) type, (byte) value.length}, value);
  }

  private static byte[] concat(byte[] a, byte[] b) {
    byte[] all = java.util.Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    return all;
  }

  private static byte[] hex(String hex) {
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    return bytes;
  }

  private static String hexString(byte[] bytes) {
    StringBuilder hex = new StringBuilder();
    for (byte b : bytes) hex.append(String.format("%02X", b));
    return hex.toString();
  }
}
