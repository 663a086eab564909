/*
 * Runs one unlock at a time through the private Unlock object, which the outer class tracks in
 * running. startUnlocking refuses a second request; Unlock.start checks Bluetooth, then scans, and
 * the scanner reports back through the Listener methods. A chosen lock gets a handshake handler
 * wired to JustinBleService, which asks Unlock for the key through getDigitalKey. Success,
 * failure, scan errors and the timeout all funnel into end, which tears everything down once and
 * posts the report.
 */
package com.oblevex.justinmobile.sdk.ble

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.oblevex.justinmobile.obscured.BleDevice
import com.oblevex.justinmobile.obscured.BleHandshakeHandler
import com.oblevex.justinmobile.obscured.BlePermissionUtils
import com.oblevex.justinmobile.obscured.BleScanner
import com.oblevex.justinmobile.obscured.BleScannerBase
import com.oblevex.justinmobile.obscured.ElapsedTimer
import com.oblevex.justinmobile.obscured.SdkCallback
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.common.UnlockingParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.exceptions.SdkException
import com.oblevex.justinmobile.sdk.model.JustinResult
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * Opens a lock over Bluetooth LE: scans for locks, connects to the chosen one, runs the handshake
 * and the key's protocol with it. One unlock runs at a time; every result and error reaches the
 * callbacks on the main thread, and an unlock that has not ended after [TIMEOUT_MS] ends with 410.
 */
class JustinBle private constructor(private val context: Context) {

    private val logger = LoggerFactory.getLogger(JustinBle::class.java)
    /**
     * Every report to the app and the timeout both run on the main thread through this handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the unlock in progress; it is set only once the readiness checks pass and is cleared
     * in end.
     */
    private var running: Unlock? = null

    @Throws(JustinException::class)
    fun startUnlocking(
        retriever: IJustinBleDigitalKeyRetriever,
        callbacks: IJustinBleResultAndDiscoverCallbacks,
        params: UnlockingParams
    ) {
        // A second request gets 401 posted to its own callbacks, and the unlock already running is
        // left alone.
        if (running != null) {
            handler.post { callbacks.onFailure(SdkException(401)) }
            return
        }
        Unlock(retriever, callbacks).start(params)
    }

    private inner class Unlock(
        private val retriever: IJustinBleDigitalKeyRetriever,
        private val callbacks: IJustinBleResultAndDiscoverCallbacks
    ) : SdkCallback, BleScannerBase.Listener {
        private val service = JustinBleService(context)
        private var scanner: BleScanner? = null
        private var handshake: BleHandshakeHandler? = null
        private val timeout = Runnable { onFailure(SdkException(410)) }
        private var ended = false

        fun start(params: UnlockingParams) {
            // A missing manager fails with 500 before running is set, so a later call can still
            // start.
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
                ?: return onFailure(SdkException(500))
            val scanner = BleScanner(context, params.technologyVersion, manager, BlePermissionUtils(context))
            // checkReady yields an error code or null, and a non-null code becomes the failure.
            scanner.checkReady()?.let { return onFailure(SdkException(it)) }
            running = this
            this.scanner = scanner
            ElapsedTimer.start()
            // The timeout counts from the start of the scan, so 20,000 ms covers scanning,
            // connecting and the protocol.
            handler.postDelayed(timeout, TIMEOUT_MS)
            // The listener is set before scanning starts so that no early result is lost.
            scanner.listener = this
            logger.info("Scanning for locks")
            scanner.startScan()
        }

        override fun onFirstDevice() = onDeviceFound()

        override fun onDeviceChosen(device: BleDevice) {
            // A lock chosen after the unlock ended is ignored.
            if (ended) return
            logger.info("Connecting to lock ${device.getAddress()}")
            val handshake = BleHandshakeHandler(context, service, device)
            this.handshake = handshake
            handshake.digitalKeyProvider = this
            handshake.buildStateGraph()
            handshake.registerTransitions()
            // The receiver is registered after the graph and transitions exist and before connect,
            // so the broadcasts that the connection triggers meet a ready handler.
            handshake.registerReceiver()
            device.started = true
            device.setInProgress(true)
            // A null GATT from connect is reported through the handshake as 400.
            if (!service.connect(device.device)) handshake.finishWithError(SdkException(400), false)
        }

        override fun onScanError(errorCode: Int) = onFailure(SdkException(errorCode))

        override fun getDigitalKey(request: DigitalKeyRetrieveParams) =
            runCatching { retriever.retrieve(request) }.getOrNull()

        override fun onSuccess(result: JustinResult) = end { callbacks.onSuccess(result) }

        override fun onFailure(exception: JustinException) = end { callbacks.onFailure(exception) }

        override fun onDeviceFound() {
            handler.post { callbacks.onDeviceFound() }
        }

        /** Ends the unlock once: scanning, processes and connection stop, then the app is told. */
        private fun end(report: () -> Unit) {
            // A second onSuccess or onFailure, such as the timeout racing a result, stops here.
            if (ended) return
            ended = true
            // The identity check keeps an ended unlock from clearing a newer one.
            if (running === this) running = null
            scanner?.stopScan()
            handler.removeCallbacks(timeout)
            handshake?.let { it.protocolHandler?.stop(); it.stop() }
            service.disconnect()
            // The report is posted after teardown, so the app hears of it only once the scan,
            // processes and connection have been stopped.
            handler.post(report)
        }
    }

    companion object {
        const val TIMEOUT_MS = 20_000L

        private var instance: JustinBle? = null

        /** The instance of the application. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): JustinBle {
            // The application context is kept, falling back to the given one when it is null.
            val application = context.applicationContext ?: context
            // A different application context replaces the cached instance.
            return instance?.takeIf { it.context === application } ?: JustinBle(application).also { instance = it }
        }
    }
}
