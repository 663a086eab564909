package com.oblevex.justinmobile.obscured

import android.content.BroadcastReceiver
import android.content.Context
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.model.MobileKey

abstract class BleProcess(
        protected val context: Context,
        protected val bleService: JustinBleService,
        protected val processStatus: ProcessStatus
) : ModelListener {

    protected var key: MobileKey? = null
    protected var receiver: BroadcastReceiver? = null

    var isActive: Boolean = true
        protected set

    /**
     * Marks the process as neither in progress nor connected before dropping the receiver.
     */
    open fun stop() {
        processStatus.setInProgress(false)
        processStatus.setConnected(false)
        unregisterReceiver()
    }

    /**
     * Returns false instead of throwing when unregistering fails, for example for a receiver that
     * isn't registered. This lets stop() run more than once.
     */
    protected fun unregisterReceiver() =
        try {
            context.unregisterReceiver(receiver)
            true
        } catch (e: Exception) {
            false
        }
}
