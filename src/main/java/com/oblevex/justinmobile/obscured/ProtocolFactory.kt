/*
 * Maps a lock's version string to its BLE process class. It also supplies the IntentFilter that
 * BleProcess registers to receive GATT broadcasts.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import android.content.IntentFilter
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

object ProtocolFactory {

    private val logger = LoggerFactory.getLogger(ProtocolFactory::class.java)

    /**
     * Only the actions added here reach the receiver that BleProcess.registerReceiver builds; any
     * other broadcast action is never delivered to it.
     */
    @Suppress("unused")
    fun buildIntentFilter(): IntentFilter = IntentFilter().apply {
        addAction("com.oblevex.bluetooth.ACTION_GATT_CONNECTED")
        addAction("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED")
        addAction("com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED")
        addAction("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR")
        addAction("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE")
        addAction("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED")
    }

    private val supportedVersions = arrayOf("0100", "0200")

    /**
     * Returns null for any version other than "0100" or "0200". The comparison here is exact.
     */
    fun createProcess(
        version: String,
        context: Context,
        justinBleService: JustinBleService,
        processCallback: SdkCallback,
        justinProcessStatus: ProcessStatus
    ): BleProcess? =
        if (version == "0100") {
            logger.info("Acme Bluetooth version 0100")
            Ble0100Process(context, justinBleService, processCallback, justinProcessStatus)
        } else if (version == "0200") {
            logger.info("Acme Bluetooth version 0200")
            Ble0200Process(context, justinBleService, processCallback, justinProcessStatus)
        } else {
            null
        }

    /**
     * Uses the same two strings createProcess accepts; ignoring case changes nothing for all-digit
     * strings, so true here means createProcess returns a process.
     */
    fun isSupportedVersion(deviceVersion: String) = supportedVersions.any { sv -> sv.equals(deviceVersion, true) }

}
