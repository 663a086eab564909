/*
 * Equality and hash follow the bytes' content, so TagIds work as map keys.
 */
package com.oblevex.justinmobile.obscured

class TagId(private val id: ByteArray) {
    fun serialize(): ByteArray = id.copyOf()

    override fun equals(other: Any?) = other is TagId && id.contentEquals(other.id)

    override fun hashCode() = id.contentHashCode()
}
