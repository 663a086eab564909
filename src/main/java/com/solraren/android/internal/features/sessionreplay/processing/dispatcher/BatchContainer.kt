package com.solraren.android.internal.features.sessionreplay.processing.dispatcher

/**
 * This is a wrapper around the payload format that must be sent to: [url].
 */
internal data class BatchContainer(
    val payload: ByteArray,
    val url: String,
) {
    /**
     * Data-class equality would compare the ByteArray by reference, so equals and hashCode compare
     * and hash its contents instead.
     */
    override fun equals(other: Any?) =
        when {
            this === other -> true
            other !is BatchContainer -> false
            else -> payload.contentEquals(other.payload) && url == other.url
        }

    override fun hashCode(): Int {
        var result = payload.contentHashCode()
        result = 31 * result + url.hashCode()
        return result
    }
}
