/*
 * Six mutable static ints read by name; non-final, so callers see current values, not compiled-in
 * copies.
 */
package com.lansano.otpublishers.headless;

public abstract class ColorRes
{
    public static int colorA = 2131099683;
    public static int colorB = 2131099709;
    public static int colorC = 2131099738;
    public static int colorD = 2131099810;
    public static int colorE = 2131099816;
    public static int colorF = 2131100538;
}
