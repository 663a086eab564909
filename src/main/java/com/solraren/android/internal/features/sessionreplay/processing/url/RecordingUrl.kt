/*
 * Builds the recording endpoint once, at construction. A developer URL stored in preferences
 * overrides the session replay endpoint from the project configuration, and "/v2/recording-mobile"
 * is appended to whichever base is chosen.
 */
package com.solraren.android.internal.features.sessionreplay.processing.url

import com.solraren.android.core.features.config.ConfigManager
import com.solraren.android.core.features.preferences.PreferenceKey
import com.solraren.android.core.features.preferences.PreferenceStore

internal class RecordingUrl(preferencesStore: PreferenceStore, configuration: ConfigManager) {
    private val recordingUrlFromStore =
        preferencesStore.getString(
            PreferenceKey.DEVELOPER_SESSION_REPLAY_URL,
            DEVELOPER_SESSION_REPLAY_URL_DEFAULT_VALUE,
        )
    private val rawRecordingUrl =
        if (recordingUrlFromStore == DEVELOPER_SESSION_REPLAY_URL_DEFAULT_VALUE) {
            configuration.getProjectConfiguration()?.sessionReplay?.endpoint.orEmpty()
        } else {
            recordingUrlFromStore.orEmpty()
        }

    val recordingUrl: String = StringBuilder()
        .append(rawRecordingUrl)
        .append("/v2/recording-mobile")
        .toString()

    private companion object {
        const val DEVELOPER_SESSION_REPLAY_URL_DEFAULT_VALUE = "from_configuration"
    }
}
