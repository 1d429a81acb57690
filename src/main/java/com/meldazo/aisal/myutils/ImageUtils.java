/*
 * Small bitmap helpers: PNG encoding to Base64 text, scaling to a size limit, and decoding a file
 * from a path.
 */
package com.meldazo.aisal.myutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    // Base64 of the bitmap as PNG.
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    // The longer side becomes maxSize, keeping the aspect ratio.
    public static Bitmap scaleImage(Bitmap bitmap, int maxSize) {
        // The smaller ratio makes both sides fit. For example, 400x200 with a maxSize of 100 gives
        // 0.25 and so 100x50. Ratios above 1 enlarge small images.
        float ratio = Math.min((float) maxSize / bitmap.getWidth(), (float) maxSize / bitmap.getHeight());
        // At least 1 pixel, because createScaledBitmap rejects zero sizes. For example, 1000x1 at
        // a maxSize of 100 would otherwise round the height to 0.
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap loadBitmapFromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
