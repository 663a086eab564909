/*
 * Top-level shortcut that forwards prefixing a byte array to ByteCodec.
 */
package com.oblevex.justinmobile.obscured

fun withPrefix(prefix: Byte, data: ByteArray): ByteArray =
    ByteCodec.prefix(prefix, data)
