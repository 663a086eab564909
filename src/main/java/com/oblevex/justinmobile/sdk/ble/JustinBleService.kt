/*
 * JustinBleService holds at most one BluetoothGatt: connect opens it, and the private callback
 * turns each event into an intent for the handshake's receiver. Connection leads straight to
 * service discovery, which fills gattServices; reads and notifications carry the value as a hex
 * extra. writeCharacteristic, readCharacteristic and enableNotifications only queue an operation
 * and return false when there is no connection, and their outcome arrives later as a broadcast.
 * disconnect closes the client and clears it, so a later connect starts fresh.
 */
package com.oblevex.justinmobile.sdk.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import com.oblevex.justinmobile.obscured.toHexString
import java.util.UUID

/** The GATT client of a lock: each GATT event becomes one of the app's own broadcasts. */
@Suppress("DEPRECATION")
class JustinBleService(private val context: Context) {
    /**
     * This is null before connect and after disconnect.
     */
    private var gatt: BluetoothGatt? = null

    /** The discovered services that hold the lock's write characteristic. */
    var gattServices: List<BluetoothGattService>? = null
        /**
         * Only the discovery callback sets it.
         */
        private set

    private val callback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // CONNECTED is broadcast first, and discovery is then requested at once.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED)
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // A lock without the write characteristic yields an empty list, not null.
            gattServices = gatt.services.filter { it.getCharacteristic(WRITE_UUID) != null }
            broadcast(ACTION_GATT_SERVICES_DISCOVERED)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            broadcast(ACTION_DATA_WRITE_FINISHED)
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            // A failed read broadcasts nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) broadcast(ACTION_DATA_AVAILABLE, characteristic.value)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Notifications use the same action as reads, so the receiver cannot tell them apart.
            broadcast(ACTION_DATA_AVAILABLE, characteristic.value)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            broadcast(ACTION_GATT_WROTE_DESCRIPTOR)
        }
    }

    private fun broadcast(action: String, data: ByteArray? = null) {
        // setPackage keeps the broadcast inside this app.
        val intent = Intent(action).setPackage(context.packageName)
        data?.let { intent.putExtra(EXTRA_DATA, it.toHexString()) }
        context.sendBroadcast(intent)
    }

    fun connect(device: BluetoothDevice): Boolean {
        // With autoConnect false the stack tries a direct connection, and TRANSPORT_LE keeps it on
        // LE for dual-mode devices.
        gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE)
        return gatt != null
    }

    fun writeCharacteristic(characteristic: BluetoothGattCharacteristic) = gatt?.writeCharacteristic(characteristic) == true

    fun readCharacteristic(characteristic: BluetoothGattCharacteristic) = gatt?.readCharacteristic(characteristic) == true

    /** Turns on the lock's notifications of the characteristic: locally and through its CCCD. */
    fun enableNotifications(characteristic: BluetoothGattCharacteristic): Boolean {
        // Each step returns false at the first failure; the CCCD write finishes later with
        // ACTION_GATT_WROTE_DESCRIPTOR.
        val gatt = gatt ?: return false
        val descriptor = characteristic.getDescriptor(CCCD_UUID) ?: return false
        if (!gatt.setCharacteristicNotification(characteristic, true)) return false
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        return gatt.writeDescriptor(descriptor)
    }

    fun disconnect() {
        // After close no further callbacks arrive, and clearing the field turns the other calls
        // into no-ops.
        gatt?.disconnect()
        gatt?.close()
        gatt = null
    }

    companion object {
        const val ACTION_GATT_CONNECTED = "com.oblevex.bluetooth.ACTION_GATT_CONNECTED"
        const val ACTION_GATT_DISCONNECTED = "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED"
        const val ACTION_GATT_SERVICES_DISCOVERED = "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED"
        const val ACTION_GATT_WROTE_DESCRIPTOR = "com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR"
        const val ACTION_DATA_AVAILABLE = "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE"
        const val ACTION_DATA_WRITE_FINISHED = "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED"
        const val EXTRA_DATA = "com.oblevex.bluetooth.EXTRA_DATA"

        /** Lock to phone: read and notify. */
        val READ_UUID: UUID = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17")
        /** Phone to lock: write. */
        val WRITE_UUID: UUID = UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17")
        /**
         * This is the standard Client Characteristic Configuration descriptor.
         */
        val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")
    }
}
