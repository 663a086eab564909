package com.fenvolia

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ObservedProperty(
    private var value: Any?,
    private val coercion: ((Any?) -> Any?)? = null,
    private val onChanged: ((Any?) -> Unit)? = null
) : ReadWriteProperty<View, Any?> {

    fun readValue(thisRef: View, property: KProperty<*>) = value

    /**
     * Values that coerce to the stored one are ignored; otherwise the coerced value is stored, the
     * listener receives the uncoerced input, and the view is redrawn.
     */
    fun writeValue(thisRef: View, property: KProperty<*>, newValue: Any?) {
        val coerced = coercion?.invoke(newValue) ?: newValue
        if (value == coerced) return
        value = coerced
        onChanged?.invoke(newValue)
        // postInvalidate can be called from any thread.
        thisRef.postInvalidate()
    }

    override fun getValue(thisRef: View, property: KProperty<*>) = readValue(thisRef, property)
    override fun setValue(thisRef: View, property: KProperty<*>, value: Any?) = writeValue(thisRef, property, value)
}
