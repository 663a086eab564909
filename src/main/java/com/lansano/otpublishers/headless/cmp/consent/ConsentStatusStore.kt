package com.lansano.otpublishers.headless.cmp.consent

import android.content.Context
import android.util.Log
import com.lansano.otpublishers.headless.Internal.Preferences.SharedPreferenceHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads the persisted consent and legitimate-interest maps once, at construction. Later reads use
 * these copies and are not re-read from storage.
 */
class ConsentStatusStore(ctx: Context) {
    private var consentFlags = JSONObject()
    private var consentBuffer = JSONObject()
    private var consentStatusMap: JSONObject = JSONObject()
    private var liStatusMap: JSONObject = JSONObject()

    init {
        consentFlags = JSONObject()
        consentBuffer = JSONObject()
        val mSharedPreferenceHelper =
            SharedPreferenceHelper(ctx, "CMP_Prefs")
        val cmpPrefs = mSharedPreferenceHelper.sharedPreferences
        var consentStatusStr = cmpPrefs.getString("OT_CMP_CONSENT_STATUS_MAP", "")
        // A missing or empty stored string leaves the map empty, so lookups fall through to -1. A
        // malformed string makes the JSONObject constructor throw JSONException here.
        if (null != consentStatusStr && consentStatusStr.isNotEmpty()) {
            consentStatusMap = JSONObject(consentStatusStr)
        }
        consentStatusStr = cmpPrefs.getString("OT_CMP_LI_STATUS_MAP", "")
        if (null != consentStatusStr && consentStatusStr.isNotEmpty()) {
            liStatusMap = JSONObject(consentStatusStr)
        }
    }

    /**
     * Fetch consent status
     * For a particular consent
     *
     * @param groupId id of the group
     * @return [1/0/-1]: [consented/rejected/not_set]
     */
    @Throws(JSONException::class)
    fun getConsentStatus(groupId: String): Int {
        Log.d("OTCMP", "getConsentStatus111: " + consentFlags)
        // A flag set on this instance takes precedence over the persisted map. A flagged group
        // yields 1 or 0 whatever is stored for it.
        return if (consentFlags.has(groupId)) {
            //Check to see if consent for this group has been flagged, if it has return the status
            if (consentFlags.optBoolean(groupId)) 1 else 0
        } else if (consentStatusMap.has(groupId)) {
            //Check to see if consent for this group exists in the stored consent status map, if it does then get the status
            consentStatusMap.getInt(groupId)
        } else {
            //If neither of the above result in a value, we can return -1
            -1
        }
    }
}
