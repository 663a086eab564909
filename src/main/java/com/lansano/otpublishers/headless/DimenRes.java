/*
 * Five non-final static ints; not constants, so they cannot serve as switch case labels.
 */
package com.lansano.otpublishers.headless;

public abstract class DimenRes
{
    public static int dimenA = 2131166068;
    public static int dimenB = 2131166094;
    public static int dimenC = 2131166098;
    public static int dimenD = 2131166099;
    public static int dimenE = 2131166117;
}
