/*
 * The process runs one lock session over GATT. start checks the app's key, builds the protocol
 * stack on it, registers for broadcasts and turns on notifications on the read characteristic.
 * Each hex frame then goes through the stack, and its reply is written to the write
 * characteristic. Two values taken from frames decide the outcome: sentKey decides whether a
 * disconnect hands back the key, and opResult comes from a CLOSE frame and is reported after a
 * write finishes. A decode, stack or characteristic failure ends the process with an error code.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import android.content.Intent
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.exceptions.SdkException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.model.JustinResult
import com.oblevex.justinmobile.sdk.model.MobileKey
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * The data phase after the handshake: with notifications on, each frame the lock sends is a command
 * for the key's protocol stack, and the stack's reply is written back. Once the reply to CLOSE is
 * written, the lock's op result and the key as the lock left it go to the app.
 */
internal open class BleDataProcess(
    context: Context,
    service: JustinBleService,
    callback: SdkCallback,
    status: ProcessStatus,
    private val version: String
) : BleProcess(context, service, status) {

    private val logger = LoggerFactory.getLogger(BleDataProcess::class.java)
    private lateinit var stack: JustinStackLayer
    /**
     * Set once the lock reads the key tag and the reply starts with SUCCESS; after that a
     * disconnect returns the digital key along with error 406.
     */
    private var sentKey = false
    /**
     * Stays null until a two-byte CLOSE frame arrives, and while it is null
     * ACTION_DATA_WRITE_FINISHED does nothing.
     */
    private var opResult: Byte? = null

    init {
        digitalKeyProvider = callback
    }

    override fun registerTransitions() {}

    override fun buildStateGraph() {}

    /** The stack's coordinator and key source: the process's key, in a secure session. */
    private val keySource = object : MessageMarker, ApduHandler {
        override fun getKey(): MobileKey = key ?: throw StackException("No key")

        override fun retrieveKey(data: ByteArray): Pair<MobileKey?, Boolean> = Pair(key, true)
    }

    override fun hasSentKey() = sentKey

    override fun start(key: DigitalKey) {
        digitalKey = key
        // A key whose binary does not parse, or is not valid, stops the process with 402 before
        // the stack or the receiver exists.
        this.key = runCatching { MobileKey(key.binary) }.getOrNull()?.takeIf { it.isValid() }
            ?: return finishWithError(SdkException(402), true)
        logger.info("Starting JustIN Mobile $version data phase")
        stack = JustinStackLayer(keySource, keySource)
        registerReceiver()
        // With singleOrNull, zero or several GATT services count as missing, which gives 411.
        val read = bleService.gattServices?.singleOrNull()?.getCharacteristic(JustinBleService.READ_UUID)
        if (read == null || !bleService.enableNotifications(read)) {
            finishWithError(SdkException(411), true)
        }
    }

    override fun onBroadcastReceived(intent: Intent) {
        when (intent.action) {
            JustinBleService.ACTION_GATT_DISCONNECTED ->
                finishWithError(SdkException(406), false, if (sentKey) digitalKey else null)

            JustinBleService.ACTION_DATA_AVAILABLE -> {
                val frame = intent.getStringExtra(JustinBleService.EXTRA_DATA)
                    ?.let { runCatching { HexDecoder.decode(it) }.getOrNull() }
                val reply = frame?.let { runCatching { stack.process(it) }.getOrNull() }
                    ?: return finishWithError(SdkException(413), true)
                if (frame[0] == READ_TAG && reply[0] == SUCCESS) sentKey = true
                // For example, frame 01 05 sets opResult to 5; a CLOSE frame of any other length
                // leaves it unchanged.
                if (frame[0] == CLOSE && frame.size == 2) opResult = frame[1]
                val write = bleService.gattServices?.singleOrNull()?.getCharacteristic(JustinBleService.WRITE_UUID)
                if (write == null) return finishWithError(SdkException(411), true)
                write.value = reply
                // If the service refuses the write, the process ends with 400.
                if (!bleService.writeCharacteristic(write)) finishWithError(SdkException(400), true)
            }

            // The result is reported only after a write finishes once opResult is set, so the
            // reply to CLOSE is written before the app hears the result.
            JustinBleService.ACTION_DATA_WRITE_FINISHED -> opResult?.let {
                logger.info("Lock closed the session with op result $it, elapsed: ${ElapsedTimer.getElapsedTime()} sec")
                finishWithResult(JustinResult(it.toInt()))
            }
        }
    }

    private companion object {
        const val CLOSE: Byte = 1
        const val READ_TAG: Byte = 2
        const val SUCCESS: Byte = 0
    }
}

/**
 * The two stack versions differ only in the version string logged at start.
 */
internal class Ble0100Process(context: Context, service: JustinBleService, callback: SdkCallback, status: ProcessStatus) :
    BleDataProcess(context, service, callback, status, "0100")

internal class Ble0200Process(context: Context, service: JustinBleService, callback: SdkCallback, status: ProcessStatus) :
    BleDataProcess(context, service, callback, status, "0200")
