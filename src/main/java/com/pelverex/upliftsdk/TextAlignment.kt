/*
 * Maps alignment strings from JavaScript to constants; fromValue returns null for any unmatched or
 * differently cased string.
 */
package com.pelverex.upliftsdk

enum class TextAlignment(val value: String) {
    LEFT("left"),
    RIGHT("right"),
    CENTER("center");

    companion object {
        fun fromValue(value: String): TextAlignment? {
            return entries.firstOrNull { it.value == value }
        }
    }
}
