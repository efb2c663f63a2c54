/*
 * Blocking HTTP helpers, one for a form POST and one for a GET. Both set 15-second timeouts and
 * share readResponse. They turn every exception or non-2xx status into the FAIL string, and both
 * disconnect on every path. doPost builds the UTF-8 form body before it opens the connection, so
 * the exact length is known.
 */
package cn.dordanor.manystores.utils;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 同步的 HTTP 请求，只能在子线程（AbTaskItem 的 get()）里调用。
 * 成功返回应答正文；连接失败、地址不对或状态码不是 2xx 时返回 "-5"。
 */
public class WebUtitle {

	private static final String TAG = "WebUtitle";

	/** 连接失败时的返回值 */
	private static final String FAIL = "-5";

	/**
	 * In milliseconds; used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	private static final String CHARSET = "UTF-8";

	/**
	 * 表单 POST
	 * 
	 * @param params 表单参数
	 * @param url    地址
	 * @return 应答正文，失败时为 "-5"
	 */
	public static String doPost(List<? extends NameValuePair> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					// Pairs that are null or have a null name are skipped; a null value still
					// sends its name, e.g. a=1 with b=null gives "a=1&b=".
					if (pair == null || pair.getName() == null) {
						continue;
					}
					if (form.length() > 0) {
						form.append('&');
					}
					// Names and values are form-encoded as UTF-8, so a space becomes "+".
					form.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
					if (pair.getValue() != null) {
						form.append(URLEncoder.encode(pair.getValue(), CHARSET));
					}
				}
			}
			// Encoded before connecting, so the byte count for the fixed-length mode is known.
			byte[] body = form.toString().getBytes(CHARSET);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			// Sends the body with a set Content-Length, not buffered or chunked, so exactly
			// body.length bytes must be written.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return readResponse(conn);
		} catch (Exception e) {
			// Any exception, including a malformed address or a timeout, is logged with the
			// address and turned into FAIL.
			Log.w(TAG, "doPost failed: " + url, e);
			return FAIL;
		} finally {
			// Runs on success and on failure alike, after the body has already been read into a
			// String.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET
	 * 
	 * @param url 地址（参数已拼在地址里）
	 * @return 应答正文，失败时为 "-5"
	 */
	public static String doGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			return readResponse(conn);
		} catch (Exception e) {
			Log.w(TAG, "doGet failed: " + url, e);
			return FAIL;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readResponse(HttpURLConnection conn) throws IOException {
		// Reading the status code performs the request if it has not been sent yet, as with doGet.
		int code = conn.getResponseCode();
		// Any status outside 200–299, e.g. 404 or 500, returns FAIL without reading the body.
		if (code < 200 || code >= 300) {
			Log.w(TAG, "HTTP " + code + " " + conn.getURL());
			return FAIL;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// The body is read in 8 KB chunks into memory until the stream ends.
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buf.write(chunk, 0, n);
			}
			// Decoded as UTF-8 whatever charset the server declares.
			return new String(buf.toByteArray(), CHARSET);
		} finally {
			in.close();
		}
	}
}
