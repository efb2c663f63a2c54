/*
 * Sends form-encoded POST requests through one shared xUtils HttpUtils and turns each reply into
 * ConnectInterface calls. Both public methods go through post, which copies the map into body
 * parameters. On a reply they parse the body into a JsonObject, read result and message as strings
 * into an entity, and convert info to the caller's class, either as a single object or element by
 * element. A body that is not a JSON object, like any transport failure, goes to onFailure
 * instead.
 */
package cn.dordanor.manystores.utils.netutils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单 POST 请求，应答按 {"result","message","info"} 解析后回调 ConnectInterface（主线程）。
 */
public class ConnectNet {

	private static final String TAG = "ConnectNet";

	/**
	 * Created on the first post call and reused for every later request.
	 */
	private static HttpUtils http;

	private static final Gson gson = new Gson();

	/**
	 * info 是一个对象：解析成 clazz 后回调 onSuccess(NetEntity, T)
	 */
	public static <T> void postForObject(String url, Map<String, String> params, final Class<T> clazz,
			final ConnectInterface<T> callBack) {
		post(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JsonObject json = toJsonObject(responseInfo.result);
				if (json == null) {
					callBack.onFailure(new HttpException("应答不是JSON对象: " + responseInfo.result), "数据解析失败");
					return;
				}
				NetEntity entity = new NetEntity(getString(json, "result"), getString(json, "message"));
				// onSuccess still runs when info is missing or cannot be converted; the object
				// argument is then null, and result and message are still filled.
				callBack.onSuccess(entity, convert(json.get("info"), clazz));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.w(TAG, "postForObject failed: " + msg, error);
				callBack.onFailure(error, msg);
			}
		});
	}

	/**
	 * info 是一个数组：逐项解析成 clazz 后回调 onSuccess(NetListEntity, List)
	 */
	public static <T> void postForArray(String url, Map<String, String> params, final Class<T> clazz,
			final ConnectInterface<T> callBack) {
		post(url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JsonObject json = toJsonObject(responseInfo.result);
				if (json == null) {
					callBack.onFailure(new HttpException("应答不是JSON对象: " + responseInfo.result), "数据解析失败");
					return;
				}
				NetListEntity entity = new NetListEntity(getString(json, "result"), getString(json, "message"));
				// 一定是 ArrayList，调用方会强转
				ArrayList<T> list = new ArrayList<T>();
				JsonElement info = json.get("info");
				// A missing or non-array info gives an empty list, never null. Elements that
				// convert to null, such as JSON null entries or items Gson rejects, are dropped,
				// so the list can be shorter than the array.
				if (info != null && info.isJsonArray()) {
					JsonArray array = info.getAsJsonArray();
					for (int i = 0; i < array.size(); i++) {
						T item = convert(array.get(i), clazz);
						if (item != null) {
							list.add(item);
						}
					}
				}
				callBack.onSuccess(entity, list);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.w(TAG, "postForArray failed: " + msg, error);
				callBack.onFailure(error, msg);
			}
		});
	}

	private static void post(String url, Map<String, String> params, RequestCallBack<String> callBack) {
		if (http == null) {
			http = new HttpUtils();
		}
		RequestParams requestParams = new RequestParams();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				requestParams.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		// Returns at once; the reply or error arrives later through callBack.
		http.send(HttpRequest.HttpMethod.POST, url, requestParams, callBack);
	}

	private static JsonObject toJsonObject(String body) {
		try {
			JsonElement element = new JsonParser().parse(body);
			// A body that parses to something other than an object, such as a bare array or
			// string, also yields null, so the caller reports it as a parse failure.
			return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
		} catch (Exception e) {
			Log.w(TAG, "bad json: " + body, e);
			return null;
		}
	}

	/** 字段不存在时返回 ""，数字等基本类型转成字符串 */
	private static String getString(JsonObject json, String name) {
		JsonElement element = json.get(name);
		if (element == null || element.isJsonNull()) {
			return "";
		}
		// A primitive gives its plain text, so the number 1 becomes "1". An object or array gives
		// its JSON text.
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	/** 把 info（或数组里的一项）转成 clazz；没有或解析不了时返回 null */
	@SuppressWarnings("unchecked")
	private static <T> T convert(JsonElement element, Class<T> clazz) {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		// String targets bypass Gson. A primitive info gives its text without quotes, and an
		// object or array gives its raw JSON.
		if (clazz == String.class) {
			return (T) (element.isJsonPrimitive() ? element.getAsString() : element.toString());
		}
		try {
			// Gson errors are logged and turned into null, so one bad element only drops that
			// element instead of failing the whole reply.
			return gson.fromJson(element, clazz);
		} catch (Exception e) {
			Log.w(TAG, "info 解析失败: " + element, e);
			return null;
		}
	}
}
