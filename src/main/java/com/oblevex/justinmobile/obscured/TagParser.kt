package com.oblevex.justinmobile.obscured

/**
 * The key table's format: for each tag, its id (1 byte), its flags (1 byte: 0x01 readable, 0x02
 * writable, 0x04 read without security, 0x08 write without security, 0x80 forbidden), the data length
 * (1 byte) and the data.
 */
object TagParser {
    private val flagBits = mapOf(
        Tag.Flag.READABLE to 0x01,
        Tag.Flag.WRITABLE to 0x02,
        Tag.Flag.READ_WITHOUT_SECURITY to 0x04,
        Tag.Flag.WRITE_WITHOUT_SECURITY to 0x08
    )
    private const val FORBIDDEN = 0x80

    /** Throws IllegalArgumentException when a tag runs past the end. */
    fun parse(bytes: ByteArray): Map<TagId, Tag> {
        val tags = LinkedHashMap<TagId, Tag>()
        var idx = 0
        while (idx < bytes.size) {
            require(idx + 3 <= bytes.size) { "Truncated tag header" }
            val flags = bytes[idx + 1].toInt() and 0xff
            val length = bytes[idx + 2].toInt() and 0xff
            require(idx + 3 + length <= bytes.size) { "Truncated tag data" }
            val id = TagId(byteArrayOf(bytes[idx]))
            tags[id] = Tag(
                id,
                flagBits.filterValues { flags and it != 0 }.keys,
                flags and FORBIDDEN != 0,
                bytes.copyOfRange(idx + 3, idx + 3 + length)
            )
            idx += 3 + length
        }
        return tags
    }

    fun serialize(tags: Map<TagId, Tag>): ByteArray = tags.values.fold(ByteArray(0)) { acc, tag ->
        val flags = tag.flags.sumOf { flagBits.getValue(it) } or (if (tag.isForbidden) FORBIDDEN else 0)
        acc + tag.tagId.serialize() + byteArrayOf(flags.toByte(), tag.data.size.toByte()) + tag.data
    }
}
