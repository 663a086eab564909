/*
 * Builds a JustinProtocolLayer over the given coordinator and output handler, wraps it in a
 * ProtocolLayer, and passes each incoming byte array to that ProtocolLayer, returning its reply as
 * is. Both layers are created once in the constructor and never replaced.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

/**
 * The JustinStackLayer class represents a specific stack layer in the JustIN HCE implementation.
 */
open class JustinStackLayer(coordinator: MessageMarker, output: ApduHandler) {

    private val logger = LoggerFactory.getLogger(JustinStackLayer::class.java)

    private val linkLayer: JustinProtocolLayer
    private val protocolLayer: ProtocolLayer

    init {
        logger.info("Initializing JustinStack0100 layer")
        linkLayer = JustinProtocolLayer(coordinator, output)
        protocolLayer = ProtocolLayer(linkLayer)
        logger.info("JustinStack0100 layer initialized")
    }

    open fun process(input: ByteArray): ByteArray =
        protocolLayer.handle(input)
}
