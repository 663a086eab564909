/*
 * Declares error, crash and warn logging. LogMonitorCompanion's static helpers fill in default
 * arguments: each checked bit set in mask replaces one parameter with its default, an empty string
 * for text or null for the extra map, before the call reaches the instance.
 */
package com.solraren.android.core.communication.error;

import java.util.Map;

public interface ErrorLogger {
    void error(String name, String reason, String message, String module, Map<String, String> extra);
    void crash(String name, String reason, Map<String, String> extra);
    void warn(String message, Map<String, String> extra);

    abstract class LogMonitorCompanion {

        /**
         * Bit 2 covers reason, 4 message, 8 module and 16 extra; name has no default and is always
         * passed through. For mask 6, reason and message become empty while module and extra are
         * kept.
         */
        public static void error(ErrorLogger instance, String name, String reason, String message, String module, Map<String, String> extra, int mask, Object handler) {
            // Any non-null handler aborts with UnsupportedOperationException before the mask is
            // read.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: error");
            }
            if ((mask & 2) != 0) {
                reason = "";
            }
            if ((mask & 4) != 0) {
                message = "";
            }
            if ((mask & 8) != 0) {
                module = "";
            }
            if ((mask & 16) != 0) {
                extra = null;
            }
            instance.error(name, reason, message, module, extra);
        }

        /**
         * Bit 2 empties reason and bit 4 drops extra; mask 6 sends name with an empty reason and
         * no map.
         */
        public static void crash(ErrorLogger instance, String name, String reason, Map<String, String> extra, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: crash");
            }
            if ((mask & 2) != 0) {
                reason = "";
            }
            if ((mask & 4) != 0) {
                extra = null;
            }
            instance.crash(name, reason, extra);
        }

        /**
         * Only bit 2 is checked, and it clears extra; message is always forwarded as given.
         */
        public static void warn(ErrorLogger instance, String message, Map<String, String> extra, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: warn");
            }
            if ((mask & 2) != 0) {
                extra = null;
            }
            instance.warn(message, extra);
        }

    }
}
