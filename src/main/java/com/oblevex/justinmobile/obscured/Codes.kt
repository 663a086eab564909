package com.oblevex.justinmobile.obscured

/** Tag ids of the key table. */
object CommandCodes {
    val instance get() = this

    /** The ATC (counter) tag. */
    val codeOne = byteArrayOf(0x01)
    /** The 16-byte key tag. */
    val codeTwo = byteArrayOf(0x02)
    /** The result and audit tag. */
    val codeEleven = byteArrayOf(0x0B)
}

object ElegantCodes {
    val instance get() = this

    val knTagId = byteArrayOf(0x03)
    val auditTagId = CommandCodes.codeEleven
    val legacyAuditTagId = byteArrayOf(0x0C)
}
