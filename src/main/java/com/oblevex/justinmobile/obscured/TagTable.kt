/*
 * Parses a hex string into a map of tags keyed by tag id, which can then be queried, extended,
 * checked and serialized back. Equality and hash code consider only the set of tag ids, never tag
 * values.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.exceptions.SdkException

private val EXPECTED_LENGTH: Byte = 32

abstract class TagTable @Throws(SdkException::class) constructor(hexData: String) {
    private val tags: MutableMap<TagId, Tag>

    init {
        val bytes = try {
            HexDecoder.decode(hexData)
        } catch (e: IllegalArgumentException) {
            // Only malformed hex becomes code 402. Exceptions from TagParser.parse pass through
            // unchanged.
            throw SdkException(402)
        }
        tags = TagParser.parse(bytes).toMutableMap()
    }

    fun serialize() = TagParser.serialize(tags)

    fun containsTag(tagId: TagId) = tagId in tags

    fun getTag(tagId: TagId) = tags[tagId]

    /**
     * Returns true only when the keyTagId tag holds exactly 32 hex characters and the atcTagId tag
     * holds a non-empty hex value.
     */
    fun isValid(): Boolean {
        val keyTag = TagId(KeyTagIds.keyTagId)
        val atcTag = TagId(KeyTagIds.atcTagId)
        return (keyTag in tags &&
                tags[keyTag]!!.value.isNotEmpty() &&
                HexDecoder.isValidHex(tags[keyTag]!!.value) &&
                tags[keyTag]!!.value.length == EXPECTED_LENGTH.toInt() &&
                atcTag in tags && tags[atcTag]!!.value.isNotEmpty() &&
                HexDecoder.isValidHex(tags[atcTag]!!.value))
    }

    fun addTag(tag: Tag) {
        // A tag whose id is already present replaces the earlier one.
        tags[tag.tagId] = tag
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Tables of different subclasses are never equal, even when they hold the same tag ids.
        if (other == null || javaClass != other.javaClass) return false
        other as TagTable
        return tags.keys == other.tags.keys
    }

    override fun hashCode(): Int = tags.keys.map { it.hashCode() }.fold(0) { r, i -> r * 17 + i }
}
