/*
 * Empty abstract base class with no members; subclasses supply all state and behaviour.
 */
package com.solraren.android.api;

public abstract class ApiOptionsBase {}
