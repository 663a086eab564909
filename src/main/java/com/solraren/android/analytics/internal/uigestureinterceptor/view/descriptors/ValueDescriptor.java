/*
 * Single-method supplier: get() returns a value of any type, possibly null.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors;

public interface ValueDescriptor {
    Object get();
}
