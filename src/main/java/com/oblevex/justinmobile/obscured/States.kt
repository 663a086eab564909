package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.exceptions.SdkException

interface State {
    fun stateName(): String
}

interface Event

enum class ConnectionState(val label: String) {
    IDLE("idle"),
    CONNECTING("connecting"),
    CONNECTED_WITH_SERVICES("connected with services"),
    WRITE_APP_PROTOCOL("write app protocol"),
    READ_PROTOCOL_INFO("read protocol info"),
    HANDLE_PROTOCOL_VERSION("handle protocol version")
}

@Suppress("EnumEntryName")
enum class ConnectionEvent { disconnect, connectedWithServices, writeAppProtocol, readProtocolInfo, receivedProtocolInfo, unexpectedResponse }

/** The state of a BLE process, moved by the events fired on its state graph. */
abstract class ConnectionContext {
    var state: ConnectionState = ConnectionState.IDLE
    var payload: SdkException? = null
    internal var graph: StateGraph? = null

    /** Runs the event now, or after the event being handled when called from a handler. */
    fun fire(event: ConnectionEvent) {
        graph?.trigger(this, event)
    }

    /** Queues the event after those already queued. */
    fun post(event: ConnectionEvent) = fire(event)
}

/** A task whose state a StateMachine keeps. */
abstract class AbstractTask {
    internal var current: State? = null

    fun getState(): State = current ?: throw ProtocolException("Task is not registered")
}
