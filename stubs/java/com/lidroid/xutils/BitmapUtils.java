/* Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils): display() downloads the image with
   HttpURLConnection on a shared background pool (or reads a local file path), decodes it with
   BitmapFactory and sets it on the view on the main thread (ImageView: image, other views:
   background). Decoded bitmaps are kept in a small memory cache; a recycled view only gets the image
   it asked for last. A failed load leaves the view unchanged. Written from this app's calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keys each decoded bitmap by uri plus size cap in one 8 MB memory cache and runs loads on one
 * pool (three threads unless configThreadPoolSize resizes it), both shared by every instance. A
 * cache hit is set on the view at once. Otherwise the result is posted to the main looper and
 * applied only if the view's latest request is still that uri, so requests may finish in any
 * order. Unlike xUtils, nothing is written to a disk cache, so every process start downloads each
 * image again.
 */
public class BitmapUtils {

    private static final int TIMEOUT_MILLIS = 15000;

    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BitmapUtils-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    /** Decoded bitmaps by uri (and size limit), shared by all instances. */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>(8 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return Math.max(1, value.getRowBytes() * value.getHeight());
                }
            };

    /** Last uri requested for each view. */
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Context context;
    private boolean showOriginal = true;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** false: decode images scaled down to at most the screen size. */
    public BitmapUtils configDefaultShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        return this;
    }

    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize > 0) {
            synchronized (POOL) {
                if (threadPoolSize >= POOL.getCorePoolSize()) {
                    POOL.setMaximumPoolSize(threadPoolSize);
                    POOL.setCorePoolSize(threadPoolSize);
                } else {
                    POOL.setCorePoolSize(threadPoolSize);
                    POOL.setMaximumPoolSize(threadPoolSize);
                }
            }
        }
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        if (container == null) {
            return;
        }
        synchronized (PENDING) {
            PENDING.put(container, uri);
        }
        if (uri == null || uri.length() == 0) {
            return;
        }
        final int maxSize;
        if (showOriginal) {
            maxSize = 0;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            maxSize = Math.max(dm.widthPixels, dm.heightPixels);
        }
        final String key = uri + "#" + maxSize;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            setBitmap(container, cached);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(load(uri), maxSize);
                } catch (Exception e) {
                    android.util.Log.w("BitmapUtils", "load failed: " + uri + " " + e);
                }
                final Bitmap result = bitmap;
                if (result != null) {
                    CACHE.put(key, result);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        String wanted;
                        synchronized (PENDING) {
                            wanted = PENDING.get(container);
                        }
                        if (result != null && uri.equals(wanted)) {
                            setBitmap(container, result);
                        }
                    }
                });
            }
        });
    }

    private void setBitmap(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private static byte[] load(String uri) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        if (uri.startsWith("/")) {
            in = new FileInputStream(uri);
        } else if (uri.startsWith("file://")) {
            in = new FileInputStream(uri.substring("file://".length()));
        } else {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
            in = conn.getInputStream();
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Bitmap decode(byte[] data, int maxSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (maxSize > 0) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while (opts.outWidth / sample > maxSize || opts.outHeight / sample > maxSize) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
