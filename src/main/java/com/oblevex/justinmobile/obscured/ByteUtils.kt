package com.oblevex.justinmobile.obscured

import java.util.Locale

fun ByteArray.toLong(): Long =
    ByteCodec.instance.bytesToLong(this)

/**
 * Locale.ROOT keeps the uppercase hex independent of the device locale.
 */
fun Byte.toHexByte(): String =
        ByteCodec.instance.byteToHex(this).uppercase(Locale.ROOT)

fun ByteArray.toHexString(): String =
        ByteCodec.instance.bytesToHex(this).uppercase(Locale.ROOT)

fun ByteArray.copyBytes(): ByteArray =
        ByteCodec.instance.copyBytes(this)

fun ByteArray.combine(data: ByteArray): ByteArray =
        ByteCodec.instance.combine(this, data)
