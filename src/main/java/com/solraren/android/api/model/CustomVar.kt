/*
 * Holds an indexed name/value pair, limited at construction, and renders one pair or an array of
 * pairs as display text or JSON.
 */
package com.solraren.android.api.model

import org.json.JSONObject

class CustomVar(
    val index: Int,
    name: String,
    value: String,
) {
    val name: String
    val value: String

    /**
     * A new CustomVarLimiter is made for each instance, so name and value are stored only in their
     * limited form.
     */
    init {
        val limiter = CustomVarLimiter()
        this.name = limiter.limitName(name)
        this.value = limiter.limitValue(value)
    }

    fun format(): String = "[$index] $name: $value"

    fun toJson(): JSONObject = JSONObject().put(name, value)

    override fun equals(other: Any?): Boolean {
        if (other !is CustomVar) {
            return false
        }
        return this.index == other.index &&
            this.name == other.name &&
            this.value == other.value
    }

    /**
     * Hashes the same three fields that equals compares, so equal instances get equal hash codes.
     */
    override fun hashCode(): Int {
        var result = index
        result = 31 * result + name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String = "CustomVar(index=$index, name=$name, value=$value)"

    companion object {
        fun toDisplayString(customVars: Array<CustomVar>): String =
            customVars.joinToString(
                separator = " | ",
                prefix = "{ ",
                postfix = " }",
                transform = { it.format() },
            )

        /**
         * Keys each entry by its index as text, so index 2, name "a" and value "b" give
         * {"2":{"a":"b"}}; a repeated index overwrites the earlier entry.
         */
        fun toJsonObject(customVars: Array<CustomVar>): JSONObject {
            val jsonObject = JSONObject()
            for (customVar in customVars) {
                jsonObject.put(customVar.index.toString(), customVar.toJson())
            }
            return jsonObject
        }
    }
}
