/*
 * Extension shortcuts that forward to ByteCodec. The hex helpers uppercase with Locale.ROOT, so
 * their output does not depend on the device language.
 */
package com.oblevex.justinmobile.obscured

import java.util.Locale

fun ByteArray.toLong(): Long =
    ByteCodec.bytesToLong(this)

fun Byte.toHexByte(): String =
        ByteCodec.byteToHex(this).uppercase(Locale.ROOT)

fun ByteArray.toHexString(): String =
        ByteCodec.bytesToHex(this).uppercase(Locale.ROOT)

fun ByteArray.copyBytes(): ByteArray =
        ByteCodec.copyBytes(this)

fun ByteArray.combine(data: ByteArray): ByteArray =
        ByteCodec.combine(this, data)
