/*
 * Volley image cache backed by an LRU map of bitmaps keyed by request key.
 */
package cn.dordanor.manystores.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	public BitmapLruCache(int maxCapacity) {
		super(maxCapacity);
	}

	/**
	 * Counts each bitmap by its pixel bytes, so capacity is in bytes; a 100x100 ARGB_8888 bitmap
	 * costs 400 × 100 = 40000.
	 */
	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	public Bitmap getBitmap(String key) {
		return get(key);
	}

	@SuppressLint("NewApi")
	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		put(key, bitmap);
	}
}
