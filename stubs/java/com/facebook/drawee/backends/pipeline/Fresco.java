/* Stand-in for Fresco's image pipeline backend (com.facebook.drawee.backends.pipeline.Fresco, not
   served; the real one starts SoLoader and its native libraries, which cannot load here). initialize()
   gives the served SimpleDraweeView a controller builder that downloads the picture over HTTP on a
   background thread, decodes it with BitmapFactory and shows it on the main thread; a failed load
   leaves the placeholder. Written from this app's calls. */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fresco {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    public static void initialize(final Context context) {
        final Context app = context.getApplicationContext();
        SimpleDraweeView.initialize(new Supplier<Builder>() {
            @Override
            public Builder get() {
                return new Builder(app);
            }
        });
    }

    static class Builder extends AbstractDraweeControllerBuilder<Builder, Uri, Bitmap, Object> {

        Builder(Context context) {
            super(context, Collections.<ControllerListener>emptySet());
        }

        @Override
        public Builder setUri(Uri uri) {
            return setImageRequest(uri);
        }

        @Override
        public Builder setUri(String uri) {
            return setImageRequest(uri == null || uri.isEmpty() ? null : Uri.parse(uri));
        }

        @Override
        protected AbstractDraweeController obtainController() {
            String id = generateUniqueControllerId();
            Controller controller = new Controller(getContext().getResources(), id, getCallerContext());
            controller.images = obtainDataSourceSupplier(controller, id);
            return controller;
        }

        @Override
        protected DataSource<Bitmap> getDataSourceForRequest(DraweeController controller, String id, final Uri uri,
                                                            Object callerContext, CacheLevel cacheLevel) {
            final SimpleDataSource<Bitmap> result = SimpleDataSource.create();
            LOADER.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(15000);
                        Bitmap bitmap = null;
                        if (conn.getResponseCode() / 100 == 2) {
                            InputStream in = conn.getInputStream();
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        }
                        conn.disconnect();
                        if (bitmap != null) {
                            result.setResult(bitmap);
                        } else {
                            result.setFailure(new IOException("no picture at " + uri));
                        }
                    } catch (IOException | RuntimeException e) {
                        result.setFailure(e);
                    }
                }
            });
            return result;
        }
    }

    static class Controller extends AbstractDraweeController<Bitmap, Object> {
        private final Resources resources;
        Supplier<DataSource<Bitmap>> images;

        Controller(Resources resources, String id, Object callerContext) {
            super(DeferredReleaser.getInstance(), UiThreadImmediateExecutorService.getInstance(), id, callerContext);
            this.resources = resources;
        }

        @Override
        protected DataSource<Bitmap> getDataSource() {
            return images.get();
        }

        @Override
        protected Drawable createDrawable(Bitmap image) {
            return new BitmapDrawable(resources, image);
        }

        @Override
        protected Object getImageInfo(Bitmap image) {
            return null;
        }

        @Override
        protected void releaseImage(Bitmap image) {
        }

        @Override
        protected void releaseDrawable(Drawable drawable) {
        }

        @Override
        public boolean isSameImageRequest(DraweeController other) {
            return false;
        }
    }
}
