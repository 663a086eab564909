/*
 * Builds JavaScript call strings of the form UPLIFT.<name>(args) for a fixed set of script names.
 * String arguments are single-quoted and escaped so their text stays inside the literal. Other
 * arguments are inserted through their string form.
 */
package com.ralletia.sdk.util

internal class UpliftScriptBuilder {
    sealed class ScriptType(val scriptName: String) {
        object Initialize: ScriptType("initialize")
        object OpenModal: ScriptType("openModal")
        object Confirmation: ScriptType("confirmation")
        /**
         * It produces the same "confirmation" call name as Confirmation, so both objects build
         * identical scripts.
         */
        object ConfirmationSecondary: ScriptType("confirmation")
        object LoadModal: ScriptType("loadModal")
        object LoadOrder: ScriptType("loadOrder")
        object GetToken: ScriptType("getToken")
        object ClearPersistence: ScriptType("clearPersistance")
    }

    /**
     * For example, buildScript(LoadOrder, listOf("a'b", 5, null)) gives
     * UPLIFT.loadOrder('a\'b',5,null). With no arguments it gives UPLIFT.loadOrder().
     */
    fun buildScript(scriptType: ScriptType, args: List<Any?> = emptyList()): String {
        var outputString = "UPLIFT.${scriptType.scriptName}("
        args.forEach {
            if (it is String) {
                outputString = "$outputString'${it.escapeForJsLiteral()}',"
            } else {
                // A non-String value uses its toString(); null becomes the bare word null.
                outputString = "$outputString$it,"
            }
        }
        // Only the one trailing comma is removed. With no arguments the string ends in "(" and is
        // left as it is.
        outputString = outputString.removeSuffix(",") + ")"

        return outputString
    }

    private fun String.escapeForJsLiteral(): String {
        val sb = StringBuilder(length)
        for (c in this) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\t' -> sb.append("\\t")
                '<' -> sb.append("\\u003c")
                '>' -> sb.append("\\u003e")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> if (c < ' ') sb.append(String.format("\\u%04x", c.toInt())) else sb.append(c)
            }
        }
        return sb.toString()
    }
}
