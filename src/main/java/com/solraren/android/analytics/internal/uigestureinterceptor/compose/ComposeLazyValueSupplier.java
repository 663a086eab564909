/*
 * ValueDescriptor whose get() hands the current InitializeSettings value to an external static
 * call. It returns null once that call completes normally, so callers never receive a value.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose;

import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ValueDescriptor;
import com.solraren.android.internal.features.initialize.InitializeSettings;

public final class ComposeLazyValueSupplier implements ValueDescriptor {

    @Override
    public Object get() {
        android.support.v4.media.session.b.a(InitializeSettings.current.getValue());
        return null;
    }
}
