package com.oblevex.justinmobile.obscured

object HexDecoder {
    /** Upper or lower case; an odd length or a character that is no hex digit throws IllegalArgumentException. */
    fun decode(hex: String): ByteArray {
        require(isValidHex(hex)) { "Invalid hex string" }
        return ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    fun isValidHex(hex: String) = hex.length % 2 == 0 && hex.all { Character.digit(it, 16) >= 0 }
}
