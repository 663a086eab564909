/*
 * Base for a BLE lock session. Subclasses build a state graph and register transitions, and this
 * class shares that graph with the ProcessStatus. It listens to GATT broadcasts through a receiver
 * registered on the context and reports the outcome once to digitalKeyProvider. Both finish
 * methods stop the process by clearing the progress and connected flags and dropping the receiver,
 * and the finished flag turns any later finish call into a no-op. digitalKeyProvider is lateinit,
 * so it must be assigned before either finish method runs.
 */
package com.oblevex.justinmobile.obscured

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.exceptions.SdkException
import com.oblevex.justinmobile.sdk.model.DigitalKey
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
     * The cast runs on every access and throws ClassCastException when processStatus is not a
     * BleDevice.
     */
    protected val bleDevice get() = processStatus as BleDevice
    var digitalKey: DigitalKey? = null
    lateinit var digitalKeyProvider: SdkCallback
    var protocolHandler: BleProcess? = null
    private var stateGraph: StateGraph? = null
    private var finished = false

    fun getStateMachine() = stateGraph

    fun setStateGraph(graph: StateGraph) {
        stateGraph = graph
        // The status gets the same graph, so both objects observe one state machine.
        processStatus.graph = graph
    }

    abstract fun registerTransitions()

    abstract fun buildStateGraph()

    open fun start(key: DigitalKey) {}

    open fun hasSentKey() = false

    /** The handshake is over: the process that runs the protocol owns the connection from now on. */
    open fun onHandshakeFinished() {
        // Clearing the flag first makes the receiver ignore any broadcast that arrives before, or
        // despite, unregistering.
        isActive = false
        unregisterReceiver()
    }

    /** Ends the process once: the error, with the key where it is handed back, goes to the app. */
    fun finishWithError(e: SdkException, disconnect: Boolean, key: DigitalKey? = null) {
        if (finished) return
        finished = true
        stop()
        if (disconnect) bleService.disconnect()
        // The new exception keeps only the error code of e and attaches the given key, which is
        // null when none is passed.
        digitalKeyProvider.onFailure(SdkException(e.errorCode, key))
    }

    /** Ends the process once with the lock's result. */
    protected fun finishWithResult(result: com.oblevex.justinmobile.sdk.model.JustinResult) {
        if (finished) return
        finished = true
        stop()
        // Unlike the error path, a result always disconnects.
        bleService.disconnect()
        digitalKeyProvider.onSuccess(result)
    }

    /** Delivers the GATT connection's broadcasts to onBroadcastReceived while the process is active. */
    fun registerReceiver() {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (isActive) onBroadcastReceived(intent)
            }
        }
        // API 33 added the export-flag overload; RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, ProtocolFactory.buildIntentFilter(), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, ProtocolFactory.buildIntentFilter())
        }
    }

    open fun stop() {
        processStatus.setInProgress(false)
        processStatus.setConnected(false)
        unregisterReceiver()
    }

    /**
     * Any exception, such as the one Android throws for a receiver that is not registered, becomes
     * false. This lets both stop and onHandshakeFinished call it without checking.
     */
    protected fun unregisterReceiver() =
        try {
            context.unregisterReceiver(receiver)
            true
        } catch (e: Exception) {
            false
        }
}
