package com.oblevex.justinmobile.obscured

enum class BleVersion { VERSION_BLE_1, VERSION_BLE_2 }

/** The *_2 versions carry a secondary id after the key id. */
enum class ProtocolVersion { VERSION_BLE_1, VERSION_BLE_2, VERSION_NFC_1, VERSION_NFC_2 }

enum class StackVersion(val value: String) { STACK_0100("0100"), STACK_0200("0200"), STACK_UNKNOWN("") }

/** A stack version as the last two bytes of its AID: "0100" is 01 00. */
object StackAids {
    fun encode(version: String): ByteArray = HexDecoder.decode(version)
}
