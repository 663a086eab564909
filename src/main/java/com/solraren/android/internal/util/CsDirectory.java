/*
 * Builds the path of a cs subdirectory inside the application's internal files directory and keeps
 * a StorageUtils instance alongside it.
 */
package com.solraren.android.internal.util;

import android.app.Application;

import com.solraren.android.core.utils.StorageUtils;

import java.io.File;

public final class CsDirectory {
    public final StorageUtils helper;
    public final String csDirectoryPath;

    public CsDirectory(Application application) {
        this.helper = new StorageUtils();
        String filesPath = application.getFilesDir().getAbsolutePath();
        // Only composes the path string, joined with the platform separator; nothing here creates
        // the directory on disk.
        this.csDirectoryPath = filesPath + File.separator + "cs";
    }
}
