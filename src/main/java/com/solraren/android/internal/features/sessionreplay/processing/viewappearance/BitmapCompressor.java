/*
 * Compresses a bitmap as lossy WebP into a byte stream at a caller-given quality. The instance
 * only holds a logger.
 */
package com.solraren.android.internal.features.sessionreplay.processing.viewappearance;

import android.graphics.Bitmap;
import android.os.Build;

import com.solraren.android.core.features.logging.Logger;

import java.io.ByteArrayOutputStream;

public final class BitmapCompressor {

    public final Logger logger;

    public BitmapCompressor() {
        Logger logger = new Logger("BitmapCompressorReusable");
        this.logger = logger;
    }

    public static void compressBitmap(Bitmap bitmap, int i, ByteArrayOutputStream byteArrayOutputStream) {
        // WEBP_LOSSY exists only from API 30, where plain WEBP is deprecated, so older levels fall
        // back to WEBP.
        if (Build.VERSION.SDK_INT >= 30) {
            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, i, byteArrayOutputStream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.WEBP, i, byteArrayOutputStream);
        }
    }
}
