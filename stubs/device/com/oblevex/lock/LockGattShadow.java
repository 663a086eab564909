// Stand-in for the door lock's GATT server (see SimulatedLock): a Robolectric shadow of the phone's
// BluetoothGatt that hands the phone's reads and writes to the lock it is connected to.
package com.oblevex.lock;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Passes the phone's GATT calls to the SimulatedLock at the device's address: accepted writes and
 * disconnects reach it after Robolectric's handling, and reads of its outgoing characteristic get
 * its protocol info first.
 */
@Implements(BluetoothGatt.class)
public class LockGattShadow extends ShadowBluetoothGatt {
  @RealObject private BluetoothGatt realGatt;

  private SimulatedLock lock() {
    return SimulatedLock.at(realGatt.getDevice().getAddress());
  }

  @Implementation
  @Override
  @SuppressWarnings("deprecation")
  protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
    byte[] value = characteristic.getValue();
    boolean written = super.writeCharacteristic(characteristic);
    SimulatedLock lock = lock();
    if (written && lock != null && SimulatedLock.FROM_PHONE.equals(characteristic.getUuid())) {
      lock.onPhoneWrite(value);
    }
    return written;
  }

  @Implementation
  @Override
  @SuppressWarnings("deprecation")
  protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
    SimulatedLock lock = lock();
    if (lock != null && SimulatedLock.TO_PHONE.equals(characteristic.getUuid())) {
      characteristic.setValue(lock.protocolInfo());
    }
    return super.readCharacteristic(characteristic);
  }

  @Implementation
  @Override
  protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
    boolean written = super.writeDescriptor(descriptor);
    SimulatedLock lock = lock();
    if (written && lock != null && SimulatedLock.CCCD.equals(descriptor.getUuid())) {
      lock.onNotificationsEnabled();
    }
    return written;
  }

  @Implementation
  @Override
  protected void disconnect() {
    super.disconnect();
    SimulatedLock lock = lock();
    if (lock != null) lock.onDisconnected();
  }
}
