package com.oblevex.justinmobile.obscured

/** Tag ids of the key table. */
object KeyTagIds {
    /** The ATC (counter) tag. */
    val atcTagId = byteArrayOf(0x01)
    /** The 16-byte key tag. */
    val keyTagId = byteArrayOf(0x02)
    /** The result and audit tag. */
    val resultTagId = byteArrayOf(0x0B)
}

object ProtocolTagIds {
    val knTagId = byteArrayOf(0x03)
    val auditTagId = KeyTagIds.resultTagId
    val legacyAuditTagId = byteArrayOf(0x0C)
}
