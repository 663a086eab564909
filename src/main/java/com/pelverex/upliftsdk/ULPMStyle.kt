/*
 * Holds the style read by readStyle; alignment is null when no TextAlignment value matched.
 */
package com.pelverex.upliftsdk

data class ULPMStyle (
    val color: String,
    val titleSchema: String,
    val alignment: TextAlignment?
)
