/*
 * Serializable float rectangle given by x, y, width and height; its private Json configuration
 * ignores keys the class lacks.
 */
package com.solraren.android.survey.bridge

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
internal data class SurveyFrameRect(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
) {
    companion object {
        private val JSON = Json {
            ignoreUnknownKeys = true
        }
    }
}
