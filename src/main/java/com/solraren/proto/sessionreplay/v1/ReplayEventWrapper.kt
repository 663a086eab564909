package com.solraren.proto.sessionreplay.v1

/**
 * Exposes the setters of a [ReplayEvent.Builder] and builds the message.
 */
class ReplayEventWrapper private constructor(private val builder: ReplayEvent.Builder) {

    /**
     * Setters write straight into the builder given to create, so that builder sees every change.
     */
    fun setPayload(value: ReplayEvent.Payload) {
        builder.setPayload(value)
    }

    fun setTimestamp(value: Long) {
        builder.setTimestamp(value)
    }

    fun build(): ReplayEvent = builder.build()

    companion object {
        fun create(builder: ReplayEvent.Builder) = ReplayEventWrapper(builder)
    }
}
