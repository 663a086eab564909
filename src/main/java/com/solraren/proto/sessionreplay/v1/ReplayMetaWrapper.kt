package com.solraren.proto.sessionreplay.v1

/**
 * Exposes the setter of a [ReplayMeta.Builder] and builds the message.
 */
class ReplayMetaWrapper private constructor(private val builder: ReplayMeta.Builder) {

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    fun build(): ReplayMeta = builder.build()

    companion object {
        // Sole factory; the wrapper keeps the caller's builder, not a copy.
        fun create(builder: ReplayMeta.Builder) = ReplayMetaWrapper(builder)
    }
}
