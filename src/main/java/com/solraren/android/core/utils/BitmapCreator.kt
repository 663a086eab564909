/*
 * Wraps Bitmap.createBitmap in an instance method, passing the arguments unchanged.
 */
package com.solraren.android.core.utils

import android.graphics.Bitmap

internal class BitmapCreator {
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }
}
