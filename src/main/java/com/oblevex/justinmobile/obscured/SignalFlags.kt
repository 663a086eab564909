package com.oblevex.justinmobile.obscured

/** The status byte of the advertising record: bit 0 set means the phone is near the lock. */
class SignalFlags(private val flags: Byte) {
    enum class Proximity { NEAR, FAR }

    fun getProximity() = if (flags.toInt() and 0x01 != 0) Proximity.NEAR else Proximity.FAR
}
