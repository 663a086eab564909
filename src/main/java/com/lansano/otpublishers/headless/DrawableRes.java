/*
 * Four distinct non-final static ints shared by every reader; any reassignment is seen everywhere.
 */
package com.lansano.otpublishers.headless;

public abstract class DrawableRes
{
    public static int drawableA = 2131231002;
    public static int drawableB = 2131231023;
    public static int drawableC = 2131231218;
    public static int drawableD = 2131231219;
}
