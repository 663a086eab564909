/*
 * Fifty-one mutable static int values in an upper-case and a lower-case named run, read by field
 * name elsewhere. The abstract class has no instance members, so its static fields are its whole
 * content. None is final, so no value is inlined into callers at compile time: a change here
 * reaches them without recompiling them, and a runtime reassignment is seen by every reader.
 */
package com.lansano.otpublishers.headless;

public abstract class LayoutRes
{
    /**
     * The upper-case run rises by one per field from layoutA to layoutY, except for one skipped
     * value between layoutD and layoutE; every value in it exceeds every lower-case value.
     */
    public static int layoutA = 2131558601;
    public static int layoutB = 2131558602;
    public static int layoutC = 2131558603;
    public static int layoutD = 2131558604;
    public static int layoutE = 2131558606;
    public static int layoutF = 2131558607;
    public static int layoutG = 2131558608;
    public static int layoutH = 2131558609;
    public static int layoutI = 2131558610;
    public static int layoutJ = 2131558611;
    public static int layoutK = 2131558612;
    public static int layoutL = 2131558613;
    public static int layoutM = 2131558614;
    public static int layoutN = 2131558615;
    public static int layoutO = 2131558616;
    public static int layoutP = 2131558617;
    public static int layoutQ = 2131558618;
    public static int layoutR = 2131558619;
    public static int layoutS = 2131558620;
    public static int layoutT = 2131558621;
    public static int layoutU = 2131558622;
    public static int layoutV = 2131558623;
    public static int layoutW = 2131558624;
    public static int layoutX = 2131558625;
    public static int layoutY = 2131558626;
    public static int layoutLowerA = 2131558487;
    public static int layoutLowerB = 2131558488;
    public static int layoutLowerC = 2131558489;
    public static int layoutLowerD = 2131558490;
    public static int layoutLowerE = 2131558491;
    public static int layoutLowerF = 2131558492;
    public static int layoutLowerG = 2131558493;
    public static int layoutLowerH = 2131558494;
    public static int layoutLowerI = 2131558495;
    /**
     * The lower-case run jumps here from layoutLowerI to layoutLowerJ, then rises mostly by one;
     * all 51 values are distinct.
     */
    public static int layoutLowerJ = 2131558581;
    public static int layoutLowerK = 2131558582;
    public static int layoutLowerL = 2131558583;
    public static int layoutLowerM = 2131558584;
    public static int layoutLowerN = 2131558585;
    public static int layoutLowerO = 2131558586;
    public static int layoutLowerP = 2131558587;
    public static int layoutLowerQ = 2131558589;
    public static int layoutLowerR = 2131558590;
    public static int layoutLowerS = 2131558591;
    public static int layoutLowerT = 2131558592;
    public static int layoutLowerU = 2131558593;
    public static int layoutLowerV = 2131558594;
    public static int layoutLowerW = 2131558596;
    public static int layoutLowerX = 2131558597;
    public static int layoutLowerY = 2131558598;
    public static int layoutLowerZ = 2131558599;
}
