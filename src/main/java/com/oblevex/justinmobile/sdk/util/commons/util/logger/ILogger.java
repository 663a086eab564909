/*
 * Logging contract with debug, info, warn and error levels; info and error also accept a
 * Throwable.
 */
package com.oblevex.justinmobile.sdk.util.commons.util.logger;

public interface ILogger {

    void debug(String message);
    void info(String message);
    void info(String message, Throwable exception);
    void warn(String message);
    void error(String message);
    void error(String message, Throwable exception);
}
