package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.obscured.ProtocolVersion.VERSION_NFC_1
import com.oblevex.justinmobile.obscured.ProtocolVersion.VERSION_NFC_2
import com.oblevex.justinmobile.obscured.StackVersion.STACK_0100
import com.oblevex.justinmobile.obscured.StackVersion.STACK_0200
import com.oblevex.justinmobile.obscured.StackVersion.STACK_UNKNOWN
import com.oblevex.justinmobile.sdk.common.KeyRequest
import com.oblevex.justinmobile.sdk.hce.HceController
import com.oblevex.justinmobile.sdk.model.JustinResult
import com.oblevex.justinmobile.sdk.model.MobileKey
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * The HceStackCoordinator class represents the top-level coordinator in the HCE implementation.
 *
 * It coordinates all the traffic exchanged with the stack layers and the callback
 * to inform about the process' result when it's finished
 *
 * @param [stackVersion] the stack version to use in the HCE session
 * @param [keyRetriever] the key retriever for the HCE session
 */
open class HceStackCoordinator(private val stackVersion: StackVersion, keyRetriever: Notifiable) : ApduHandler,
        MessageMarker {

    private var keyId: String? = null
    private var key: MobileKey? = null
    private var retrieverResult: KeyRequest? = null
    private var timeout: Int = 400

    /**
     * This always throws. A key is only obtained through retrieveKey.
     */
    override fun getKey(): MobileKey {
            throw UnsupportedOperationException("This version only supports rw keys")
    }

    private val logger = LoggerFactory.getLogger(HceStackCoordinator::class.java)
    private var stack: JustinStackLayer? = null

    init {

        logger.info("Initializing HceStackCoordinator layer")

        // Both known versions build the same layer. An unknown version leaves the stack null, so
        // transmit throws.
        when(stackVersion) {
            STACK_0100 -> {
                stack = JustinStackLayer(this, this)
                logger.info("HceStackCoordinator booting JustIN Mobile Protocol v1")
            }
            STACK_0200 -> {
                stack = JustinStackLayer(this, this)
                logger.info("HceStackCoordinator booting JustIN Mobile Protocol v1")
            }
            STACK_UNKNOWN -> logger.error("HceStackCoordinator error: Unknown stack version")
            else -> {}
        }

        logger.info("HceStackCoordinator layer initialized")
    }

    /**
     * Returns early, with a log line, when no key has been retrieved or the key lacks the result
     * tag; otherwise the user callback gets the result, or an error is logged when there is none.
     */
    private fun notifyResult() {
        if (key == null) {
            logger.info("HceStackCoordinator error: Process completed prior to obtaining a key")
            return
        }
        if (!key!!.containsTag(TagId(KeyTagIds.resultTagId))) {
            logger.error("HceStackCoordinator error: Key doesn't contain no result nor audit data!")
            return
        }
        val callback = HceController.getCallback()
        if (callback != null) {
            // The lock leaves its op result as the first byte of the result tag.
            callback.onSuccess(JustinResult(key!!.getTag(TagId(KeyTagIds.resultTagId))!!.data[0].toInt()))
            return
        }
        logger.error("HceStackCoordinator error: No user callback defined!")

    }

    /**
     * Completes the process
     */
    open fun completeProcess() = notifyResult()

    /**
     * Modifies the timeout
     * @param c the new timeout value
     */
    open fun setTimeout(c: Int) {
        timeout = c
    }

    /**
     * The first byte of data is skipped before parsing. 0100 reads only the key id, and 0200 also
     * reads the secondary id. Other versions give a null request.
     */
    override fun retrieveKey(data: ByteArray): Pair<MobileKey?, Boolean> {
        val parsed = runCatching {
            when(stackVersion) {
                STACK_0100 -> {
                    val keyData = ProtocolMessage(
                        data.drop(1).toByteArray(), VERSION_NFC_1
                    )
                    keyData.getKeyId().let { KeyRequest(it) }
                }
                STACK_0200 -> {
                    val message = ProtocolMessage(
                        data.drop(1).toByteArray(), VERSION_NFC_2
                    )
                    KeyRequest(message.getKeyId(), message.getSecondaryId())
                }
                else -> null
            }
        }
        // Any parsing error is rethrown as UnsupportedOperationException.
        if (parsed.isFailure) {
            throw UnsupportedOperationException("This version only supports rw keys")
        }
        retrieverResult = parsed.getOrNull()
        val retrieved = runCatching<MobileKey> {
            retrieverResult!!
            // No key retriever is wired up here, so retrieval always fails
            throw NullPointerException()
        }
        // A failed retrieval, including a null request, is reported as StackException.
        if (retrieved.isFailure) {
            throw StackException("Cannot retrieve Key: KeyRetriever returned null")
        }
        key = retrieved.getOrNull()
        keyId = key!!.getId()
        val enabled = HceController.isEnabled()
        return Pair(key!!, enabled)
    }

    /**
     * Throws StackException when no stack was built or after clearStack.
     */
    open fun transmit(input: ByteArray): ByteArray =
        stack?.process(input) ?: throw StackException("HceStackCoordinator error: NO stack initialized")

    /**
     * The stack is only built in init, so transmit fails from now on for this instance.
     */
    open fun clearStack() { stack = null }
}
