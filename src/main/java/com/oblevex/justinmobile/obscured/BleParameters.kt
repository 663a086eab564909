/*
 * Splits a BLE parameter string into a two-character header, four key characters that become a
 * byte-reversed hex key, and an optional trailing protocol message. Version 1 demands exactly six
 * characters, so it never carries a message. Version 2 needs at least six, and anything past the
 * sixth becomes a ProtocolMessage for the matching protocol version.
 */
package com.oblevex.justinmobile.obscured

class BleParameters constructor(private val data: String, version: BleVersion) {
    val header: String
    var keyHex: String = ""
        private set
    var message: ProtocolMessage? = null
        private set

    init {
        if (version == BleVersion.VERSION_BLE_1 && data.length != 6) {
            throw IllegalArgumentException("Invalid BLE parameters size, expected 6 bytes and got ${data.length}")
        }
        if (version == BleVersion.VERSION_BLE_2 && data.length < 6) {
            throw IllegalArgumentException("Invalid BLE parameters size, expected 6 or more bytes and got ${data.length}")
        }
        // The length checks above leave at least six characters for both BLE versions, so these
        // slices stay in range for them.
        header = data.substring(0, 2)
        val keyData = data.substring(2, 6)
        val messageData = data.substring(6)
        // Any parsing failure is reported as an IllegalArgumentException
        runCatching {
            // The decoded key bytes are reversed in place before being written back as uppercase
            // hex, so the byte order of keyHex is the opposite of the input.
            keyHex = HexDecoder.decode(keyData).also { it.reverse() }.toHexString()
            message = if (messageData.isNotEmpty()) {
                ProtocolMessage(
                    if (messageData.isNotEmpty()) HexDecoder.decode(messageData) else byteArrayOf(0),
                    if (version == BleVersion.VERSION_BLE_1) ProtocolVersion.VERSION_BLE_1 else ProtocolVersion.VERSION_BLE_2
                )
            } else {
                null
            }
        }.exceptionOrNull()?.let { throw it as? IllegalArgumentException ?: IllegalArgumentException(it) }
    }
}
