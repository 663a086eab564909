/*
 * Final class with no members, so it carries no behavior of its own.
 */
package com.solraren.android.internal.features.sessionreplay.processing.viewappearance;

public final class ViewAppearanceUtils {}
