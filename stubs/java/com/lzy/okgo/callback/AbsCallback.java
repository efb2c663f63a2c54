/* Stand-in for OkGo 3 (com.lzy.okgo.callback.AbsCallback): a Callback with empty defaults whose
   convertResponse parses the JSON body with Gson into the type argument that the concrete
   (usually anonymous) subclass gives, e.g. new SomeCallback<NetEntity<List<X>>>(){...}; a String
   type gets the body as is. Written from this app's calls. */
package com.lzy.okgo.callback;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(PostRequest<T> request) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convertResponse(String body) throws Throwable {
        Type type = bodyType();
        if (type == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }

    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }

    /** The first fully known type argument found walking up from the concrete class. */
    private Type bodyType() {
        Class<?> c = getClass();
        while (c != null && c != AbsCallback.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (isConcrete(arg)) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return String.class;
    }

    private static boolean isConcrete(Type type) {
        if (type instanceof Class) {
            return true;
        }
        if (type instanceof ParameterizedType) {
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (!isConcrete(arg)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
