/*
 * Loads an image file scaled to fit a width × height box in two decoding passes. A bounds-only
 * pass picks a power-of-two sample size; the full pass reads the subsampled pixels. A final exact
 * scale then fits the image inside the box while keeping its aspect ratio.
 */
package com.dordanor.zgjky.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩
 */
public class ImageFactory {

    /**
     * 按比例压缩图片文件：解码时按 2 的幂缩小到不小于 width x height，再等比缩放到放得进
     * width x height。文件不是图片时返回 null。
     */
    public Bitmap ratio(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        // The bounds-only pass returns no pixels; non-positive sizes mean the file could not be
        // read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the next step still covers both sides. For 4000×3000 into
        // 800×600: sample 2 gives 2000×1500, and sample 4 gives 1000×750, which still covers.
        // Sample 8 would give 500 < 800, so sample stays 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        // Capped at 1 so images already inside the box are not enlarged. In the example,
        // min(800/1000, 600/750) = 0.8, which yields 800×600.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        // Each side is kept at least 1 pixel after rounding.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        // The stream is closed automatically, and an IOException such as a missing file yields
        // null.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
