/* Stand-in for OkGo 3 (com.lzy.okgo.request.PostRequest): sends the form parameters as an
   application/x-www-form-urlencoded POST with HttpURLConnection on a background thread, converts
   the body through the callback and reports the result on the main thread.
   Written from this app's calls. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Collects the form parameters in insertion order. execute() calls onStart on the caller's thread,
 * then runs the POST and convertResponse on a daemon thread, and posts onSuccess or onError,
 * always followed by onFinish, to the main looper.
 */
public class PostRequest<T> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "okgo-request");
            t.setDaemon(true);
            return t;
        }
    });

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /** The tag only groups requests for cancelling, which this app never does. */
    public PostRequest<T> tag(Object tag) {
        return this;
    }

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                int code = -1;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setRequestMethod("POST");
                        // The timeouts are fixed at 15 s to connect and 30 s to read, whereas OkGo
                        // uses 60 s by default.
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(30000);
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded;charset=utf-8");
                        byte[] form = encodeForm().getBytes("UTF-8");
                        conn.setFixedLengthStreamingMode(form.length);
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(form);
                        } finally {
                            out.close();
                        }
                        code = conn.getResponseCode();
                        if (code < 200 || code >= 300) {
                            throw new IOException("HTTP " + code + " from " + url);
                        }
                        String body = readAll(conn.getInputStream());
                        response = Response.success(code, callback.convertResponse(body));
                    } finally {
                        conn.disconnect();
                    }
                } catch (Throwable e) {
                    response = Response.error(code, e);
                }
                final Response<T> result = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getException() == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    private String encodeForm() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return buf.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
