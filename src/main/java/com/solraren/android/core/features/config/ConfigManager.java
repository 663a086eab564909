/*
 * Holds the project configuration in two forms: parsed in memory, and as raw JSON under
 * PROJECT_CONFIGURATION so that it survives restarts. The constructor parses any stored string.
 * update replaces the parsed object and stores the new JSON, and that write notifies the store's
 * listeners. Only sessionReplay.endpoint is read from the JSON; other fields stay in the stored
 * string.
 */
package com.solraren.android.core.features.config;

import androidx.annotation.Nullable;

import com.solraren.android.core.features.preferences.PreferenceKey;
import com.solraren.android.core.features.preferences.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The project's configuration, as the app gives it (initComponents), kept in the preferences. With
 * none, every feature is off.
 */
public final class ConfigManager {

    /** The session-replay part: where recordings go. */
    public static final class SessionReplay {
        private final String endpoint;

        SessionReplay(JSONObject json) {
            // optString gives "" for a missing key, so a missing endpoint and an empty one both
            // become null.
            endpoint = json.optString("endpoint").isEmpty() ? null : json.optString("endpoint");
        }

        @Nullable
        public String getEndpoint() { return endpoint; }
    }

    public static final class ProjectConfiguration {
        private final SessionReplay sessionReplay;

        ProjectConfiguration(JSONObject json) {
            JSONObject replay = json.optJSONObject("sessionReplay");
            // A missing sessionReplay, or one that is not an object, leaves this null.
            sessionReplay = replay == null ? null : new SessionReplay(replay);
        }

        @Nullable
        public SessionReplay getSessionReplay() { return sessionReplay; }
    }

    private final PreferenceStore preferences;
    private ProjectConfiguration projectConfiguration;

    public ConfigManager(PreferenceStore preferences) throws JSONException {
        this.preferences = preferences;
        String stored = preferences.getString(PreferenceKey.PROJECT_CONFIGURATION, null);
        // Stored text that is not valid JSON makes the constructor throw JSONException.
        if (stored != null) {
            projectConfiguration = new ProjectConfiguration(new JSONObject(stored));
        }
    }

    @Nullable
    public ProjectConfiguration getProjectConfiguration() {
        return projectConfiguration;
    }

    public void update(JSONObject configuration) {
        projectConfiguration = new ProjectConfiguration(configuration);
        preferences.putString(PreferenceKey.PROJECT_CONFIGURATION, configuration.toString());
    }
}
