package com.raldaza.shared

/** Static entry point for URL matching. */
object UrlMatcherFacade {
    /**
     * Lets Java call UrlMatcherFacade.matchProvider(...) directly, without going through INSTANCE.
     */
    @JvmStatic
    fun matchProvider(providers: Map<String, String>, requestUrl: String): String? =
        UrlMatcher.matchProvider(providers, requestUrl)
}
