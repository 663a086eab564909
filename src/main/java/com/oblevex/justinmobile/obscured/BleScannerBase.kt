/*
 * Subclasses run the scan and pass each result to onDeviceFound. That method parses the
 * manufacturer data (record type 0xFF) and drops records with a bad header or another advertising
 * version. The first kept device triggers onFirstDevice. A near device is chosen at once;
 * otherwise a single timer on the main looper chooses after CHOICE_WINDOW_MS. choose acts once: it
 * cancels the timer, stops the scan and hands the lowest-ranked device to the listener.
 */
package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.oblevex.justinmobile.sdk.common.TechnologyVersion

/**
 * Keeps the locks that advertise this technology version and chooses one: a lock that says the
 * phone is near at once, otherwise the best ranked after a short window.
 */
internal abstract class BleScannerBase(
    context: Context,
    private val technologyVersion: TechnologyVersion,
    bluetoothManager: BluetoothManager,
    private val blePermissionUtils: BlePermissionUtils
) {
    interface Listener {
        fun onFirstDevice()
        fun onDeviceChosen(device: BleDevice)
        fun onScanError(errorCode: Int)
    }

    protected val bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter
    var listener: Listener? = null
    private val devices = DeviceListAdapter()
    private val handler = Handler(Looper.getMainLooper())
    private var choosing = false
    /**
     * Once true, later scan results and timer callbacks are ignored.
     */
    private var chosen = false

    abstract fun startScan()

    abstract fun stopScan()

    /** The error code that keeps scanning from starting, or null. */
    fun checkReady(): Int? = blePermissionUtils.check(bluetoothAdapter)

    fun onDeviceFound(rssi: Int, device: BluetoothDevice, scanRecord: ByteArray) {
        if (chosen) return
        val data = runCatching { ServiceData.parseScanRecord(scanRecord)[0xFF] }.getOrNull()
            ?.let { ServiceData.toManufacturerData(it) } ?: return
        if (!data.hasValidHeader() || data.getVersion() != technologyVersion.advertisingVersion) return
        // This is read before updateDevice, so onFirstDevice fires only for the first kept result.
        val first = devices.count == 0
        devices.updateDevice(BleDevice(device, rssi, data))
        if (first) listener?.onFirstDevice()
        if (data.isNear()) {
            choose()
        } else if (!choosing) {
            choosing = true
            handler.postDelayed({ choose() }, CHOICE_WINDOW_MS)
        }
    }

    private fun choose() {
        if (chosen) return
        val best = devices.getMinDevice() ?: return
        chosen = true
        handler.removeCallbacksAndMessages(null)
        stopScan()
        listener?.onDeviceChosen(best)
    }

    fun onScanError() {
        // Every scan failure is reported as error 400.
        listener?.onScanError(400)
    }

    companion object {
        const val CHOICE_WINDOW_MS = 1000L
    }
}
