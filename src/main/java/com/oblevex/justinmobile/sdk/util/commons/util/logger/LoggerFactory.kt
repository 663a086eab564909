package com.oblevex.justinmobile.sdk.util.commons.util.logger

object LoggerFactory {
    /** A logger tagged with the class's simple name. */
    @JvmStatic
    fun getLogger(type: Class<*>) = Logger(type.simpleName)
}
