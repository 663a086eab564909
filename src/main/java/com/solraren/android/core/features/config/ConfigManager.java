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

    /** The session-replay part: where recordings go and whether masking is on. */
    public static final class SessionReplay {
        private final String endpoint;
        private final Boolean maskingEnabled;

        SessionReplay(JSONObject json) {
            endpoint = json.optString("endpoint").isEmpty() ? null : json.optString("endpoint");
            maskingEnabled = json.has("maskingEnabled") ? json.optBoolean("maskingEnabled") : null;
        }

        @Nullable
        public String getEndpoint() { return endpoint; }

        @Nullable
        public Boolean getIsMaskingEnabled() { return maskingEnabled; }
    }

    public static final class ProjectConfiguration {
        private final SessionReplay sessionReplay;

        ProjectConfiguration(JSONObject json) {
            JSONObject replay = json.optJSONObject("sessionReplay");
            sessionReplay = replay == null ? null : new SessionReplay(replay);
        }

        @Nullable
        public SessionReplay getSessionReplay() { return sessionReplay; }
    }

    private final PreferenceStore preferences;
    private ProjectConfiguration projectConfiguration;

    public ConfigManager(PreferenceStore preferences) {
        this.preferences = preferences;
        String stored = preferences.getString(PreferenceKey.PROJECT_CONFIGURATION, null);
        if (stored != null) {
            try {
                projectConfiguration = new ProjectConfiguration(new JSONObject(stored));
            } catch (JSONException e) {
                projectConfiguration = null;
            }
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
