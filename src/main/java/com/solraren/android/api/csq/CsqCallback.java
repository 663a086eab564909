/*
 * Method-less interface; instances are carried as opaque callback objects.
 */
package com.solraren.android.api.csq;

public interface CsqCallback {
}
