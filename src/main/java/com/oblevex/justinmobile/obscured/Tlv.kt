package com.oblevex.justinmobile.obscured

/** A field of a message: type (1 byte), length (1 byte), value. */
class MessageField(val type: Long, val value: ByteArray)

typealias AuditEntry = MessageField

object MessageEncoder {
    fun encode(fields: List<MessageField>): ByteArray = fields.fold(ByteArray(0)) { acc, field ->
        require(field.value.size <= 0xff) { "Field too long" }
        acc + byteArrayOf(field.type.toByte(), field.value.size.toByte()) + field.value
    }

    /** Throws IllegalArgumentException when a field runs past the end. */
    fun decode(bytes: ByteArray): List<MessageField> {
        val fields = ArrayList<MessageField>()
        var idx = 0
        while (idx < bytes.size) {
            require(idx + 2 <= bytes.size) { "Truncated field header" }
            val length = bytes[idx + 1].toInt() and 0xff
            require(idx + 2 + length <= bytes.size) { "Truncated field value" }
            fields.add(MessageField(bytes[idx].toLong() and 0xff, bytes.copyOfRange(idx + 2, idx + 2 + length)))
            idx += 2 + length
        }
        return fields
    }
}

object AuditCodec {
    fun serialize(entries: List<AuditEntry>) = MessageEncoder.encode(entries)
}

/** An audit: the op result byte, then audit entries. */
class AuditRecord(data: ByteArray) {
    private val opResult: Byte
    private val entries: List<AuditEntry>

    init {
        require(data.isNotEmpty()) { "Empty audit" }
        opResult = data[0]
        entries = MessageEncoder.decode(data.copyOfRange(1, data.size))
    }

    fun serialize() = opResult.withPrefix(AuditCodec.serialize(entries))
}

/** The lock's ids: field 1 is the key (door) id, field 2 the secondary id of the *_2 versions. */
class ProtocolMessage(data: ByteArray, private val version: ProtocolVersion) {
    private val fields = MessageEncoder.decode(data).associateBy { it.type }

    init {
        require(fields.containsKey(1L)) { "No key id" }
    }

    fun getKeyId(): String = fields.getValue(1L).value.toHexString()

    fun getSecondaryId(): String? =
        if (version == ProtocolVersion.VERSION_BLE_2 || version == ProtocolVersion.VERSION_NFC_2) fields[2L]?.value?.toHexString() else null
}
