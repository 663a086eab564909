package com.oblevex.justinmobile.obscured

/** Byte helpers behind the ByteArray and Byte extensions. */
object ByteCodec {
    /** Big-endian: the first byte is the most significant. */
    fun bytesToLong(bytes: ByteArray): Long = bytes.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xff) }

    fun byteToHex(b: Byte): String = "%02x".format(b.toInt() and 0xff)

    fun bytesToHex(bytes: ByteArray): String = bytes.joinToString("") { byteToHex(it) }

    fun copyBytes(bytes: ByteArray): ByteArray = bytes.copyOf()

    fun combine(first: ByteArray, second: ByteArray): ByteArray = first + second

    fun prefix(prefix: Byte, data: ByteArray): ByteArray = byteArrayOf(prefix) + data
}
