package com.solrebex.digitalkey.Values;

/**
 * Error codes sent to the page, named like the other DK_ codes.
 */
public class ValuesKey {
    public static final String ERROR_AUTO_TIME = "DK_ERROR_AUTO_TIME";
    public static final String ERROR_BLUETOOTH_GENERIC = "DK_ERROR_BLUETOOTH_GENERIC";
}
