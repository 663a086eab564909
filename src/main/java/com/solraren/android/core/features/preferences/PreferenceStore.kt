/*
 * Reads and writes SDK values in one SharedPreferences file, keyed by each PreferenceKey's name,
 * and calls every registered listener after each write. Each write queues its edit with apply
 * before notifying. apply updates the in-memory copy at once and the disk later, so a listener
 * that reads the key sees the new value.
 */
package com.solraren.android.core.features.preferences

import android.content.Context

/** The SDK's values in one private preferences file; listeners hear of every change. */
internal class PreferenceStore(context: Context) {
    fun interface PreferenceChangeListener {
        fun onPreferenceChanged(key: PreferenceKey)
    }

    private val preferences = context.getSharedPreferences("solraren_sdk", Context.MODE_PRIVATE)
    /**
     * A plain list with no removal; a listener added twice is called twice for each change.
     */
    private val listeners = mutableListOf<PreferenceChangeListener>()

    fun registerListener(listener: PreferenceChangeListener) {
        listeners.add(listener)
    }

    private fun changed(vararg keys: PreferenceKey) {
        // Keys are the outer loop and listeners the inner one: removing A and B with listeners L1
        // and L2 calls L1(A), L2(A), L1(B), L2(B).
        keys.forEach { key -> listeners.forEach { it.onPreferenceChanged(key) } }
    }

    fun contains(key: PreferenceKey) = preferences.contains(key.name)

    fun getInt(key: PreferenceKey, default: Int) = preferences.getInt(key.name, default)

    fun getLong(key: PreferenceKey, default: Long) = preferences.getLong(key.name, default)

    fun getString(key: PreferenceKey, default: String?): String? = preferences.getString(key.name, default)

    fun getBoolean(key: PreferenceKey, default: Boolean) = preferences.getBoolean(key.name, default)

    fun putInt(key: PreferenceKey, value: Int) {
        preferences.edit().putInt(key.name, value).apply()
        changed(key)
    }

    fun putLong(key: PreferenceKey, value: Long) {
        preferences.edit().putLong(key.name, value).apply()
        changed(key)
    }

    /**
     * A null value removes the key, as SharedPreferences treats null.
     */
    fun putString(key: PreferenceKey, value: String?) {
        preferences.edit().putString(key.name, value).apply()
        changed(key)
    }

    fun putBoolean(key: PreferenceKey, value: Boolean) {
        preferences.edit().putBoolean(key.name, value).apply()
        changed(key)
    }

    fun removeKeys(vararg keys: PreferenceKey) {
        preferences.edit().apply { keys.forEach { remove(it.name) } }.apply()
        changed(*keys)
    }
}
