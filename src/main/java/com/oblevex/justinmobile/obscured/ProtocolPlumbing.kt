package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.model.MobileKey

/** Marks the coordinator of a protocol stack. */
interface MessageMarker

/** Receives the session's result. */
interface Notifiable

/** Supplies the key table to the protocol layer. */
interface ApduHandler {
    fun getKey(): MobileKey

    /** The key for the ids in an OPEN command, and whether a secure session is active. */
    fun retrieveKey(data: ByteArray): Pair<MobileKey?, Boolean>
}

/** The key and session of an OPEN command; a missing key is a StackException. */
internal fun ApduHandler.transmit(input: ByteArray): Pair<TagTable, Boolean> =
    retrieveKey(input).let { Pair(it.first ?: throw StackException("No key for OPEN"), it.second) }

/** Hands each command to the link layer as received within the secure session, the reply unchanged. */
internal class ProtocolLayer(private val linkLayer: JustinProtocolLayer) {
    fun handle(input: ByteArray): ByteArray = linkLayer.processCommand(input, true)
}
