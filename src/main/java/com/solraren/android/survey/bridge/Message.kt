/*
 * Serializable wrapper around one message string; its private Json configuration ignores unknown
 * keys.
 */
package com.solraren.android.survey.bridge

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
internal data class Message(
    val message: String,
) {
    companion object {
        private val JSON = Json {
            ignoreUnknownKeys = true
        }
    }
}
