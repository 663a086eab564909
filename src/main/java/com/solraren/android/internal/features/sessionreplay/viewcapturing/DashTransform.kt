/*
 * Maps any input string to a single dash and ignores the input.
 */
package com.solraren.android.internal.features.sessionreplay.viewcapturing

internal val DashTransform: (String) -> String = { _: String -> "-" }
