/*
 * Holds three shared, mutable static string keys, each null until some caller assigns it.
 */
package com.solraren.android.internal.features.information;

public abstract class FeatureInfoKeys {

    public static String firstKey;
    public static String secondKey;
    public static String thirdKey;
}
