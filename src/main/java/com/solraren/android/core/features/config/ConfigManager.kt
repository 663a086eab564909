package com.solraren.android.core.features.config

import com.solraren.android.core.features.preferences.PreferenceKey
import com.solraren.android.core.features.preferences.PreferenceStore
import org.json.JSONObject

/**
 * The project's configuration, as the app gives it (initComponents), kept in the preferences. With
 * none, every feature is off.
 */
internal class ConfigManager(private val preferences: PreferenceStore) {

    /** The session-replay part: where recordings go and whether masking is on. */
    class SessionReplay(val endpoint: String?, val isMaskingEnabled: Boolean?)

    class ProjectConfiguration(json: JSONObject) {
        val sessionReplay: SessionReplay? = json.optJSONObject("sessionReplay")?.let {
            SessionReplay(it.optString("endpoint").ifEmpty { null }, if (it.has("maskingEnabled")) it.optBoolean("maskingEnabled") else null)
        }
    }

    var projectConfiguration: ProjectConfiguration? = null
        private set

    init {
        preferences.getString(PreferenceKey.PROJECT_CONFIGURATION, null)?.let {
            projectConfiguration = runCatching { ProjectConfiguration(JSONObject(it)) }.getOrNull()
        }
    }

    fun update(configuration: JSONObject) {
        projectConfiguration = ProjectConfiguration(configuration)
        preferences.putString(PreferenceKey.PROJECT_CONFIGURATION, configuration.toString())
    }
}
