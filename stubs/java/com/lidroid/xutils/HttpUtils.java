/* Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): send() really performs the HTTP request with
   HttpURLConnection on a background thread (GET: params in the query string; POST: UTF-8
   form-encoded body) and calls the RequestCallBack on the main thread: onSuccess with the body text
   for a 2xx answer, onFailure for network errors and other status codes. Written from this app's calls. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each request on an unbounded pool of daemon threads and posts the outcome to the main
 * looper through a new Handler. send returns nothing here, while xUtils returns an HttpHandler
 * that can cancel the request.
 */
public class HttpUtils {

    private static final int TIMEOUT_MILLIS = 15000;
    private static final String CHARSET = "UTF-8";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    public HttpUtils() {
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpException error = null;
                String body = null;
                try {
                    int[] status = new int[1];
                    body = request(method, url, params, status);
                    if (status[0] < 200 || status[0] >= 300) {
                        error = new HttpException("HTTP " + status[0]);
                    }
                } catch (Exception e) {
                    error = new HttpException(e);
                }
                final HttpException finalError = error;
                final String finalBody = body == null ? "" : body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (finalError == null) {
                            callBack.onSuccess(new ResponseInfo<String>(finalBody));
                        } else {
                            callBack.onFailure(finalError, finalError.getMessage());
                        }
                    }
                });
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params,
                                  int[] status) throws IOException {
        String form = encode(params);
        boolean post = method != HttpRequest.HttpMethod.GET;
        String target = url;
        if (!post && form.length() > 0) {
            target = url + (url.indexOf('?') >= 0 ? "&" : "?") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            conn.setRequestProperty("Accept-Charset", CHARSET);
            if (post) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] bytes = form.getBytes(CHARSET);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + CHARSET);
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            status[0] = conn.getResponseCode();
            InputStream in = status[0] >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return in == null ? "" : readText(in);
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        List<String[]> pairs = params.getBodyParams();
        for (String[] pair : pairs) {
            if (pair[0] == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], CHARSET)).append('=');
            if (pair[1] != null) {
                sb.append(URLEncoder.encode(pair[1], CHARSET));
            }
        }
        return sb.toString();
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }
}
