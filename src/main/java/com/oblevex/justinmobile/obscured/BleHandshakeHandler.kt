/*
 * Runs the opening phase of a BLE session as a state machine: broadcasts from the BLE service fire
 * events, and enter handlers do the GATT work. Once services are discovered it writes an
 * app-protocol message, then reads the device's protocol info after that write finishes, and
 * checks the header. It then looks up a digital key and starts the protocol handler matching the
 * reported version. Any failure fires disconnect, whose handler finishes the process with the
 * SdkException left in processStatus.payload. buildStateGraph must create the machine before
 * registerTransitions runs, since that method asserts the machine is non-null.
 */
package com.oblevex.justinmobile.obscured

import android.content.Context
import android.content.Intent
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.exceptions.SdkException
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.util.UUID

internal class BleHandshakeHandler(
    context: Context,
    justinBleService: JustinBleService,
    justinBluetoothDevice: BleDevice
) : BleProcess(context, justinBleService, justinBluetoothDevice) {

    private val logger = LoggerFactory.getLogger(BleHandshakeHandler::class.java)

    override fun onBroadcastReceived(intent: Intent) {
        // Intents without an action are ignored.
        when (intent.action ?: return) {
            "com.oblevex.bluetooth.ACTION_GATT_CONNECTED" -> bleDevice.connected = true

            "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED" -> {

                // The connected flag is cleared in every state, but an error is raised only while
                // a handshake step is active; in IDLE nothing is fired. Code 406 is what later
                // lets handleConnectionError return the key if the protocol handler has already
                // sent it.
                bleDevice.connected = false
                if (processStatus.state != ConnectionState.IDLE) {
                    logger.debug("ACTION_GATT_DISCONNECTED received")
                    val errorMessage = SdkException(406)
                    processStatus.payload = errorMessage
                    processStatus.fire(ConnectionEvent.disconnect)
                }
            }

            "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED" -> {

                // Both flags are required. If either is false the event is only logged and the
                // machine stays where it is.
                if (bleDevice.started && bleDevice.connected) {
                    logger.info("\u04ff Connected with services, elapsed: " + ElapsedTimer.getElapsedTime() + " sec")
                    logger.debug("Triggering connectedWithServices when: " + processStatus.state.label)
                    processStatus.fire(ConnectionEvent.connectedWithServices)
                } else {
                    logger.warn("Triggered connectedWithServices when running: " + bleDevice.started + " and connected: " + bleDevice.connected)
                }
            }

            "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED" -> {
                // Write completions outside WRITE_APP_PROTOCOL are ignored, so only the
                // app-protocol write advances the machine to reading protocol info.
                if (processStatus.state == ConnectionState.WRITE_APP_PROTOCOL) {
                    processStatus.fire(ConnectionEvent.readProtocolInfo)
                }
            }

            "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE" -> {
                val data =
                    intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA")
                logger.debug("Received data: " + (data ?: "nulls"))
                // Data is parsed only while waiting for protocol info; in other states it is just
                // logged.
                if (processStatus.state == ConnectionState.READ_PROTOCOL_INFO) {
                    // Anything shorter than 6 characters is rejected: unexpectedResponse returns
                    // to IDLE, and its handler records code 413.
                    if (data == null || data.length < 6) {
                        processStatus.fire(ConnectionEvent.unexpectedResponse)
                    } else {
                        // If the constructor throws, unexpectedResponse is fired here and the
                        // result is null, so the let block below is skipped rather than firing a
                        // second time.
                        val parameters = runCatching {
                            BleParameters(
                                data,
                                BleVersion.VERSION_BLE_2
                            )
                        }.apply {
                            if (isFailure) {
                                processStatus.fire(ConnectionEvent.unexpectedResponse)
                            }
                        }.getOrNull()
                        parameters?.let {
                            // Stored before the header check, so protocolInfo is set even when the
                            // response is then rejected.
                            processStatus.protocolInfo = it
                            // compareTo returning 0 means the header string equals "01".
                            if (it.header.compareTo("01") == 0) {
                                processStatus.fire(ConnectionEvent.receivedProtocolInfo)
                            } else {
                                processStatus.fire(ConnectionEvent.unexpectedResponse)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun registerTransitions() {
        // Enter handlers perform each step's work. The two event handlers run on every disconnect
        // or unexpectedResponse, and unexpectedResponse overwrites any earlier payload with 413
        // before finishing.
        getStateMachine()!!
            .whenEnter(ConnectionState.IDLE) { }
            .whenEvent(ConnectionEvent.disconnect) { handleConnectionError() }
            .whenEvent(ConnectionEvent.unexpectedResponse) { processStatus.payload = SdkException(413); handleConnectionError() }
            .whenLeave(ConnectionState.CONNECTING) { }
            .whenEnter(ConnectionState.CONNECTED_WITH_SERVICES) { status ->
                onServicesDiscovered(
                    status
                )
            }
            .whenEnter(ConnectionState.WRITE_APP_PROTOCOL) { status ->
                writeAppProtocol(
                    status
                )
            }
            .whenEnter(ConnectionState.READ_PROTOCOL_INFO) { status ->
                readVersionInfo(
                    status
                )
            }
            .whenEnter(ConnectionState.HANDLE_PROTOCOL_VERSION) { status ->
                handleProtocolVersion(
                    status
                )
            }
    }

    override fun buildStateGraph() {
        // The graph is built only once; later calls keep the existing machine.
        if (getStateMachine() == null) {
            // IDLE -> services discovered -> write app protocol -> read protocol info -> handle version;
            // a disconnect brings the later steps back to IDLE, as does an unexpected protocol info
            val graph = TransitionBuilder.from(ConnectionState.IDLE)
                .transit(
                    TransitionBuilder.on(ConnectionEvent.connectedWithServices)
                        .to(ConnectionState.CONNECTED_WITH_SERVICES).continueWith(
                            TransitionBuilder.on(
                                ConnectionEvent.writeAppProtocol
                            )
                                .to(ConnectionState.WRITE_APP_PROTOCOL)
                                .continueWith(
                                    TransitionBuilder.on(ConnectionEvent.readProtocolInfo)
                                        .to(ConnectionState.READ_PROTOCOL_INFO).continueWith(
                                            TransitionBuilder.on(ConnectionEvent.receivedProtocolInfo)
                                                .to(ConnectionState.HANDLE_PROTOCOL_VERSION).continueWith(
                                                    TransitionBuilder.on(ConnectionEvent.disconnect)
                                                        .to(ConnectionState.IDLE)
                                                ),
                                            TransitionBuilder.on(ConnectionEvent.disconnect)
                                                .to(ConnectionState.IDLE),
                                            TransitionBuilder.on(ConnectionEvent.unexpectedResponse)
                                                .to(ConnectionState.IDLE)
                                        ),
                                    TransitionBuilder.on(ConnectionEvent.disconnect)
                                        .to(ConnectionState.IDLE)
                                )
                        )
                )
            setStateGraph(graph.executor(QueueingExecutor()))
        }
    }

    private fun handleProtocolVersion(status: ConnectionContext) {
        // Exactly one GATT service must be present. Any other count, or none, ends with code 409.
        val services = bleService.gattServices
        if (services != null && services.size == 1) {
            logger.debug("Handle protocol version. Device version: " + processStatus.protocolInfo?.keyHex)
            // Called before the version check, so it runs even when the version is then rejected.
            onHandshakeFinished()
            val version = processStatus.protocolInfo?.keyHex
            if (!version.isNullOrEmpty() &&
                ProtocolFactory.isSupportedVersion(processStatus.protocolInfo!!.keyHex)
            ) {
                logger.debug("Finished Bluetooth Low Energy initialization")
                val info = processStatus.protocolInfo
                // The key is looked up by the key id and secondary id carried in the parsed
                // protocol message.
                digitalKey = if (info != null) {
                    digitalKeyProvider.getDigitalKey(
                        DigitalKeyRetrieveParams(info.message?.getKeyId(), info.message?.getSecondaryId())
                    )
                } else {
                    null
                }
                // If no key is found for this device, the handshake ends with code 402.
                if (digitalKey == null) {
                    logger.debug("Got null digital key")
                    status.payload = SdkException(402)
                    status.fire(ConnectionEvent.disconnect)
                    return
                }
                protocolHandler = ProtocolFactory.createProcess(
                    processStatus.protocolInfo!!.keyHex,
                    context,
                    bleService,
                    digitalKeyProvider,
                    bleDevice
                )
                // No payload is set on this path, so handleConnectionError uses whatever payload
                // processStatus already holds, or 400 if it holds none.
                if (protocolHandler == null) {
                    status.fire(ConnectionEvent.disconnect)
                    return
                }
                // From here the protocol handler carries the session, and this handler fires
                // nothing further on success.
                protocolHandler!!.start(digitalKey!!)
                return
            }
            logger.debug("Error managing received version")
            // An empty or unsupported version ends with code 412.
            val error = SdkException(412)
            status.payload = error
            logger.warn(error.message.toString())
            status.fire(ConnectionEvent.disconnect)
            return
        }
        status.payload = SdkException(409)
        status.fire(ConnectionEvent.disconnect)
    }

    private fun handleConnectionError() {
        // Worked cases: 409 always returns the digital key. 406 returns it only if a protocol
        // handler exists and reports hasSentKey, so a disconnect before one is created returns
        // none. 413, 412 and 402 return none. A missing payload finishes with 400 through the
        // two-argument call.
        if (processStatus.payload != null) {
            val errorCode = processStatus.payload!!.errorCode
            // The digital key is handed back only for these error cases
            val returnDigitalKey = if (errorCode != 409) {
                errorCode == 406 && protocolHandler?.hasSentKey() == true
            } else {
                true
            }
            finishWithError(processStatus.payload!!, true, if (returnDigitalKey) digitalKey else null)
        } else {
            finishWithError(SdkException(400), true)
        }
    }

    private fun onServicesDiscovered(status: ConnectionContext) {
        logger.debug("onServicesDiscovered")
        // The writeAppProtocol event moves the machine to WRITE_APP_PROTOCOL, whose enter handler
        // performs the write.
        status.post(ConnectionEvent.writeAppProtocol)
    }

    private fun writeAppProtocol(status: ConnectionContext) {
        val services = bleService.gattServices
        if (services != null && services.size == 1) {
            val characteristic = services[0]
                .getCharacteristic(UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"))
            // Encodes a single message field with id 0 and the one-byte value 1. The service's
            // ACTION_DATA_WRITE_FINISHED broadcast then advances the machine to
            // READ_PROTOCOL_INFO.
            characteristic.value = MessageEncoder.encode(listOf(MessageField(0L, byteArrayOf(1))))
            // A failed write fires disconnect without setting a payload here, as does the
            // service-count check below, whereas the other steps set 409 for a wrong service
            // count.
            if (!bleService.writeCharacteristic(characteristic)) {
                logger.debug("Write failed, calling disconnect")
                status.fire(ConnectionEvent.disconnect)
                return
            }
            logger.debug("SBAPS successfully activated: JustIN Mobile")
            return
        }
        status.fire(ConnectionEvent.disconnect)
    }

    private fun readVersionInfo(status: ConnectionContext) {
        val services = bleService.gattServices
        if (services != null && services.size == 1) {
            val characteristic = services[0]
                .getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"))
            // The value is not returned here. It is consumed in onBroadcastReceived as
            // ACTION_DATA_AVAILABLE while the state is READ_PROTOCOL_INFO.
            if (!bleService.readCharacteristic(characteristic)) {
                logger.debug("Read failed, calling disconnect")
                status.fire(ConnectionEvent.disconnect)
                return
            }
            logger.debug("Version info successfully read")
            return
        }
        status.payload = SdkException(409)
        status.fire(ConnectionEvent.disconnect)
    }
}
