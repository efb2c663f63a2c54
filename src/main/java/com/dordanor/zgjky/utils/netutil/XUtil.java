/*
 * Sends form POSTs through xUtils3 and turns the body into the type named in the caller's
 * MyCallBack subclass. Post builds the parameters, resolves the target type from the callback's
 * class hierarchy, then forwards each xUtils event. A parse failure is sent to onError with
 * isOnCallback false, so the caller's onSuccess only ever sees parsed results. NetEntity targets
 * are built field by field, so an info or data whose JSON shape does not match T becomes null
 * instead of failing the whole response.
 */
package com.dordanor.zgjky.utils.netutil;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * xUtils3 网络请求封装。应答正文按 MyCallBack 的泛型参数用 Gson 解析后回调（主线程）。
 */
public class XUtil {

    private static final String TAG = "XUtil";

    /**
     * A single shared instance; Gson is thread-safe.
     */
    private static final Gson gson = new Gson();

    /**
     * 表单 POST
     *
     * @param url      地址
     * @param map      表单参数，值为 File 时按文件上传，其它值转成字符串
     * @param callback 回调
     */
    public static <T> Callback.Cancelable Post(String url, Map<String, ?> map, final MyCallBack<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    params.addBodyParameter(entry.getKey(), (File) value);
                } else {
                    // A null value is sent as "" and anything else as text, so an Integer 5
                    // becomes "5".
                    params.addBodyParameter(entry.getKey(), value == null ? "" : String.valueOf(value));
                }
            }
        }
        // Resolved once before sending and captured for the response handler.
        final Type resultType = resultType(callback);
        return x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String body) {
                T result;
                // Only parsing is guarded. callback.onSuccess runs outside the try, so an
                // exception from the caller's own code is not reported as a parse failure.
                try {
                    result = parse(body, resultType);
                } catch (Exception e) {
                    Log.w(TAG, "应答解析失败: " + body, e);
                    callback.onError(e, false);
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /** 取回调子类上写的 MyCallBack<X> 中的 X，取不到时按 String 处理 */
    private static Type resultType(MyCallBack<?> callback) {
        // Climbs from the callback's class toward MyCallBack. For an anonymous subclass of
        // MyCallBack<NetEntity<List<VideoBean>>>, the first step finds the parameterized
        // superclass and returns NetEntity<List<VideoBean>>. For a class that extends another
        // MyCallBack subclass, the loop climbs one more level.
        Class<?> cls = callback.getClass();
        while (cls != null && cls != MyCallBack.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == MyCallBack.class) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                // A type variable or wildcard, as in class Foo<T> extends MyCallBack<T>, cannot be
                // parsed, so it falls through to String.
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
                break;
            }
            cls = cls.getSuperclass();
        }
        return String.class;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Type type) {
        // A String target receives the raw body without any JSON parsing.
        if (type == String.class) {
            return (T) body;
        }
        if (rawClass(type) != NetEntity.class) {
            // Other targets are parsed whole by Gson, and any exception reaches Post's catch.
            return gson.fromJson(body, type);
        }
        JsonElement element = new JsonParser().parse(body);
        // Arrays and bare values are rejected here, so the caller receives onError.
        if (element == null || !element.isJsonObject()) {
            throw new IllegalStateException("应答不是JSON对象");
        }
        JsonObject json = element.getAsJsonObject();
        Type infoType = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        NetEntity<Object> entity = new NetEntity<Object>();
        entity.setResult(string(json.get("result")));
        entity.setMessage(string(json.get("message")));
        entity.setCode(string(json.get("code")));
        entity.setInfo(convert(json.get("info"), infoType));
        // Both fields use the same type, so whichever one the server sent gets filled.
        entity.setData(convert(json.get("data"), infoType));
        return (T) entity;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getRawType());
        }
        return Object.class;
    }

    /** 字段不存在时为 ""，数字等基本类型转成字符串 */
    private static String string(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "";
        }
        // A numeric "code":200 becomes "200", so string comparisons in the screens still match;
        // objects and arrays become their JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** info / data 转成泛型类型；不存在或类型对不上（如失败时 info 为 ""）时为 null */
    private static Object convert(JsonElement element, Type type) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            // For a String target, primitives give their text and objects give their JSON text
            // rather than failing.
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        try {
            // For example, a failure reply with "info":"" and T of List<Order> makes Gson throw;
            // the error is logged and info becomes null, while result and message stay set.
            return gson.fromJson(element, type);
        } catch (Exception e) {
            Log.w(TAG, "info 解析失败: " + element, e);
            return null;
        }
    }
}
