/*
 * Abstract type with no members, taken as a parameter by ComposeViewHierarchyUtils.
 */
package com.solraren.android.core.communication.compose;

public abstract class ComposeSession {
}
