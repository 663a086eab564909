package com.solraren.android.core;

/**
 * A class that contains a resource ID for the core SDK.
 */
public abstract class CoreResourceIds {

    /**
     * Public and non-final, so any code can reassign the value every reader sees.
     */
    public static int defaultResourceId = 2131034115;
}
