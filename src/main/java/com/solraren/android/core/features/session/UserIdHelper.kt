/*
 * Supplies a user id that is kept in preferences as JSON holding "uid" and a "timestamp", and is
 * cached in memory. Each call to getUserId checks the opt-out flag first, then reads the stored
 * id, and creates and saves a random UUID when none is usable. A stored id older than the expiry
 * time is discarded together with the session id, screen number, last segment and trackable flag.
 * The helper registers itself as a preference listener so that removing USER_ID elsewhere also
 * clears the cached value.
 */
package com.solraren.android.core.features.session

import com.solraren.android.core.communication.error.ErrorLogger
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.preferences.PreferenceKey
import com.solraren.android.core.features.preferences.PreferenceKey.IS_OPT_OUT
import com.solraren.android.core.features.preferences.PreferenceKey.IS_TRACKABLE
import com.solraren.android.core.features.preferences.PreferenceKey.LAST_SEGMENT
import com.solraren.android.core.features.preferences.PreferenceKey.SCREEN_NUMBER
import com.solraren.android.core.features.preferences.PreferenceKey.SESSION_ID
import com.solraren.android.core.features.preferences.PreferenceKey.USER_ID
import com.solraren.android.core.features.preferences.PreferenceStore
import com.solraren.android.core.utils.getStackTraceString
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

@Suppress("TooGenericExceptionCaught", "ANNOTATION_TARGETS_NON_EXISTENT_ACCESSOR")
internal class UserIdHelper(
    private val preferencesStore: PreferenceStore,
    private val logMonitor: ErrorLogger,
) : PreferenceStore.PreferenceChangeListener {
    private var userId: String? = null
    private val logger: Logger = Logger("UserIdHelper")

    init {
        preferencesStore.registerListener(this)
    }

    /**
     * A stored id that is missing, expired or unreadable gives an empty result, so a new UUID is
     * made. It is saved with the current time, and the expiry is counted from that moment because
     * reads never refresh the timestamp.
     */
    private fun getOrCreateUserId(): String {
        val storedUserId = loadStoredUserId()
        return if (storedUserId.isNullOrEmpty()) {
            UUID.randomUUID().toString().also { saveUserId(it) }
        } else {
            storedUserId
        }
    }

    private fun hasNoStoredUserId(): Boolean = !preferencesStore.contains(USER_ID)

    /**
     * When IS_OPT_OUT has never been stored, the user counts as opted out and no id is produced.
     */
    private fun isOptedOut(): Boolean = preferencesStore.getBoolean(IS_OPT_OUT, true)

    /**
     * The opt-out flag is re-read on every call. While opted out, the cache is cleared and null is
     * returned, but the stored id stays in preferences. Otherwise a cached id is returned without
     * reading preferences again, so expiry is only checked when the cache is empty.
     */
    fun getUserId(): String? {
        val optedOut = isOptedOut()
        if (optedOut) {
            userId = null
        } else if (userId == null) {
            userId = getOrCreateUserId()
        }

        return userId
    }

    /**
     * Example: an id saved at time T and read at T plus 391 days gives a difference larger than
     * the 390-day limit, so the keys are removed and null is returned. JSON missing "timestamp" or
     * "uid" throws JSONException, which is logged and also gives null.
     */
    fun loadStoredUserId(): String? {
        logger.info("Retrieving last USER ID config from preferences")

        val configString = preferencesStore.getString(USER_ID, null)
        if (configString.isNullOrEmpty()) {
            logger.info("last USER ID config is null")
            return null
        }

        return try {
            val configJson = JSONObject(configString)
            val uidLastLoadTimestamp = configJson.getLong("timestamp")
            val now = System.currentTimeMillis()

            if (now - uidLastLoadTimestamp > IDENTIFIER_EXPIRY_TIME) {
                logger.info("last USER ID is outdated, returning null")
                // Because SESSION_ID and SCREEN_NUMBER are removed, SessionStorage afterwards
                // falls back to session 1 and screen 0.
                preferencesStore.removeKeys(
                    USER_ID,
                    SESSION_ID,
                    SCREEN_NUMBER,
                    LAST_SEGMENT,
                    IS_TRACKABLE,
                )
            } else {
                val userId = configJson.getString("uid")
                logger.info("last USER ID is valid, returning USER ID from preferences $userId")
                return userId
            }

            null
        } catch (e: JSONException) {
            logger.error(
                e,
                "Failed to deserialize last USER ID config with an exception",
            )
            val reason = "Failed to deserialize last USER ID config with an exception"
            logMonitor.error(reason, e.javaClass.name, e.message ?: "", e.getStackTraceString(), null)
            null
        }
    }

    fun saveUserId(userId: String) {
        val json =
            JSONObject().apply {
                put("uid", userId)
                put("timestamp", System.currentTimeMillis())
            }

        try {
            preferencesStore.putString(USER_ID, json.toString())
            logger.debug("Saving USER ID config to sharedPrefs.")
        } catch (e: JSONException) {
            logger.error(
                e,
                "Failed to serialize and store the USER ID config.",
            )
            val reason = "Failed to serialize and store the USER ID config."
            logMonitor.error(reason, e.javaClass.name, e.message ?: "", e.getStackTraceString(), null)
        }
    }

    /**
     * The cache is cleared only when USER_ID has been removed. A new value written under the key
     * keeps the cached id until opt-out clears it.
     */
    override fun onPreferenceChanged(key: PreferenceKey) {
        if (key === USER_ID && hasNoStoredUserId()) {
            userId = null
        }
    }

    companion object {
        /**
         * 390 days in milliseconds: 390 × 86,400 = 33,696,000 seconds, which is 33,696,000,000 ms.
         * The multiplication by 1000L makes the result a Long.
         */
        private const val IDENTIFIER_EXPIRY_TIME: Long = 390 * 24 * 60 * 60 * 1000L // 13 months approximately
    }
}
