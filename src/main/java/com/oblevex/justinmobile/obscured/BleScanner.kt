/*
 * Scans for BLE devices through the adapter's LE scanner in low-latency mode with an empty filter
 * list, so every advertiser is reported. Single and batched results both pass through
 * processScanResult, which forwards the RSSI, device and raw scan record bytes to onDeviceFound.
 * Scan failures are logged and reported through onScanError. stopScan must receive the same
 * callback object that startScan registered.
 */
package com.oblevex.justinmobile.obscured

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import com.oblevex.justinmobile.sdk.common.TechnologyVersion
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.util.ArrayList

internal open class BleScanner(
    context: Context,
    technologyVersion: TechnologyVersion,
    bluetoothManager: BluetoothManager,
    blePermissionUtils: BlePermissionUtils
) : BleScannerBase(context, technologyVersion, bluetoothManager,blePermissionUtils) {

    private val logger = LoggerFactory.getLogger(BleScanner::class.java)

    /**
     * Because this is open, a subclass override replaces the callback for both startScan and
     * stopScan.
     */
    open val scanCallback: ScanCallback = object : ScanCallback() {
        private fun processScanResult(result: ScanResult) {
            // Results lacking a scan record, or whose record has no bytes, are dropped without
            // notice.
            result.rssi.also { rssi ->
                result.device.also { device ->
                    result.scanRecord?.let { scanRecord ->
                        scanRecord.bytes?.let { scanRecordBytes ->
                            onDeviceFound(rssi, device, scanRecordBytes)
                        }
                    }
                }
            }
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            for (result in results) {
                processScanResult(result)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            logger.error("Scan failed with error code: $errorCode")
            onScanError()
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            processScanResult(result)
        }
    }

    override fun startScan() {
        // With no adapter the scanner is null, and startScan returns without scanning or reporting
        // an error.
        val scanner = bluetoothAdapter?.bluetoothLeScanner
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .build()
        val filters: MutableList<ScanFilter> = ArrayList()
        logger.debug("Starting post Lollipop scanning...")
        scanner?.startScan(filters, settings, scanCallback)
    }

    override fun stopScan() {
        logger.debug("====== STOPPING Bluetooth Low Energy SCANNING ======")
        // A null adapter or a null LE scanner makes this a no-op.
        if (bluetoothAdapter != null) {
            bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
        }
    }
}
