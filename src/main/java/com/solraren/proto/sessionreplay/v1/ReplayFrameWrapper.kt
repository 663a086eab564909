package com.solraren.proto.sessionreplay.v1

/**
 * Exposes the setters of a [ReplayFrame.Builder] and builds the message.
 */
class ReplayFrameWrapper private constructor(private val builder: ReplayFrame.Builder) {

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    fun setDuration(value: Long) {
        builder.setDuration(value)
    }

    fun build(): ReplayFrame = builder.build()

    companion object {
        // The constructor is private, so this is the only way in; setters change the caller's
        // builder.
        fun create(builder: ReplayFrame.Builder) = ReplayFrameWrapper(builder)
    }
}
