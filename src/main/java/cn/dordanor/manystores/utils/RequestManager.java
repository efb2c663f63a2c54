/*
 * Holds one Volley request queue and one image loader in static fields for the whole app. init
 * fills both on its first call only, and getImageLoader fails until that has happened.
 */
package cn.dordanor.manystores.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley 的请求队列和图片加载器，全应用共用一份：页面在 onCreate 里调用 init，之后用 getImageLoader 加载图片。
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	private RequestManager() {
	}

	/** 第一次调用时建立队列和图片加载器（内存缓存取可用内存的 1/8），之后的调用不再重建 */
	public static void init(Context context) {
		// Later calls keep the existing queue and loader.
		if (mRequestQueue != null) {
			return;
		}
		// The application context is used so the static fields do not keep a screen's Context.
		Context app = context.getApplicationContext();
		mRequestQueue = Volley.newRequestQueue(app);
		int memClass = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// e.g. a memory class of 64 gives 1024 * 1024 * 64 / 8 = 8388608.
		int cacheSize = 1024 * 1024 * memClass / 8;
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
	}

	public static ImageLoader getImageLoader() {
		// Throws if getImageLoader is called before init.
		if (mImageLoader == null) {
			throw new IllegalStateException("RequestManager 还没有 init");
		}
		return mImageLoader;
	}
}
