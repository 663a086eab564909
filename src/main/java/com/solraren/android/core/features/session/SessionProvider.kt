/*
 * Supplies the current user id, which may be null, and the session id.
 */
package com.solraren.android.core.features.session

internal interface SessionProvider {
    fun getUserId(): String?

    fun getSessionId(): Int
}
