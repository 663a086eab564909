/*
 * Android FileProvider subclass whose sharable paths come from the resource
 * ProviderResources.filePaths, which it passes to FileProvider.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings;

import androidx.core.content.FileProvider;

public final class DebugLogProvider extends FileProvider {
    public DebugLogProvider() {
        super(com.solraren.android.ProviderResources.filePaths);
    }
}
