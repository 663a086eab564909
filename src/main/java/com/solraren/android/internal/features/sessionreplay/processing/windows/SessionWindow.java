/*
 * Empty abstract type with no members of its own.
 */
package com.solraren.android.internal.features.sessionreplay.processing.windows;

public abstract class SessionWindow {}
