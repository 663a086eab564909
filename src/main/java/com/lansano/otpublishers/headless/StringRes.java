/*
 * Twenty-five distinct non-final static ints, read by name elsewhere, whose values rise strictly
 * from stringA to stringY. Not being compile-time constants, they are fetched at runtime and
 * cannot be switch case labels.
 */
package com.lansano.otpublishers.headless;

public abstract class StringRes
{
    public static int stringA = 2131951880;
    public static int stringB = 2131951881;
    public static int stringC = 2131951884;
    public static int stringD = 2131952110;
    public static int stringE = 2131952113;
    public static int stringF = 2131952114;
    public static int stringG = 2131952122;
    public static int stringH = 2131952124;
    public static int stringI = 2131952125;
    public static int stringJ = 2131952127;
    public static int stringK = 2131952128;
    public static int stringL = 2131952129;
    public static int stringM = 2131952130;
    public static int stringN = 2131952131;
    /**
     * stringO through stringV form an unbroken run of eight consecutive values.
     */
    public static int stringO = 2131952136;
    public static int stringP = 2131952137;
    public static int stringQ = 2131952138;
    public static int stringR = 2131952139;
    public static int stringS = 2131952140;
    public static int stringT = 2131952141;
    public static int stringU = 2131952142;
    public static int stringV = 2131952143;
    public static int stringW = 2131952183;
    /**
     * stringX and stringY are consecutive and are the two largest values here.
     */
    public static int stringX = 2131952335;
    public static int stringY = 2131952336;
}
