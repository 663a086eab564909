/*
 * Pairs an evaluated script with its result, which may be null.
 */
package com.ralletia.sdk.checkout.ui.dispatcher

internal data class ScriptResult(val script: String, val result: String?)
