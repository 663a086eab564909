/*
 * Extension form of withPrefix(byte, data), taking the receiver as the byte.
 */
package com.oblevex.justinmobile.obscured

fun Byte.withPrefix(data: ByteArray): ByteArray = withPrefix(this, data)
