/*
 * Wraps advertised manufacturer bytes, requiring at least five. Byte 2 is the version, byte 4
 * holds signal flags that give proximity, and bytes 0 and 1 must be 0x99 0x01 for a valid header.
 */
package com.oblevex.justinmobile.obscured

open class ManufacturerData constructor(private val data: ByteArray) {

    init {
        if (data == null)
            throw IllegalArgumentException("Null argument")
        if (data.size < 5)
            throw IllegalArgumentException("Invalid data length")
    }

    open fun getVersion() = data[2]
    open fun getStatus() = SignalFlags(data[4])

    open fun hasValidHeader() = (data[0] == 0x99.toByte() && data[1] == 0x01.toByte())

    open fun isNear() = getStatus().getProximity() == SignalFlags.Proximity.NEAR

}
