package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothDevice

/** A lock found by scanning; it holds the status of the process run with it. */
class BleDevice(val device: BluetoothDevice, private val rssi: Int, private val manufacturerData: ManufacturerData?) :
    ProcessStatus() {

    var started = false

    /** Lower is better: a lock that says the phone is near comes first, then the stronger signal. */
    fun getRank(): Int = (if (manufacturerData?.isNear() == true) 0 else 1000) - rssi

    fun getAddress(): String = device.address
}
