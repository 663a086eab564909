/*
 * Two mutable static ints; non-final, so readers get the current value.
 */
package com.lansano.otpublishers.headless;

public abstract class StyleRes
{
    public static int styleA = 2132017519;
    public static int styleB = 2132017798;
}
