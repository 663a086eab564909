/*
 * Keeps a fixed set of view class entries, with EditText marked as masked, beside a weak-keyed
 * map, a plain map and a preference store. Entries compare by class alone, so the set can hold
 * only one flag per class.
 */
package com.solraren.android.internal.features.sessionreplay.config

import android.widget.EditText
import com.solraren.android.core.features.preferences.PreferenceStore
import java.util.HashMap
import java.util.WeakHashMap

internal class MaskedViewRegistry(private val preferencesStore: PreferenceStore) {
    /**
     * Keys are held weakly, so an entry can be dropped once nothing else references its key.
     */
    private val viewStateWeakMap: MutableMap<Any, Any?> = WeakHashMap()

    private val maskedViewClasses: Set<MaskedViewClass> = setOf(
        MaskedViewClass(EditText::class.java, true),
    )

    private val viewStates = HashMap<Any, Any?>()

    internal class MaskedViewClass(
        val viewClass: Class<*>,
        val masked: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || javaClass != other.javaClass) {
                return false
            }
            val that = other as MaskedViewClass

            // The masked flag is ignored, so EditText entries flagged true and false are equal and
            // share one hash.
            return viewClass == that.viewClass
        }

        override fun hashCode(): Int {
            return viewClass.hashCode()
        }
    }
}
