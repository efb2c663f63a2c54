/*
 * Base callback for XUtil.Post. Its type argument is read by reflection to pick the parse target,
 * and every method does nothing except onError, which logs. Callers must subclass it with a
 * concrete type, as the screens do with anonymous classes; otherwise the response is handed over
 * as a String.
 */
package com.dordanor.zgjky.utils.netutil;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * XUtil 请求的回调，所有方法都在主线程调用，子类按需覆写。
 * 泛型 ResultType 决定应答的解析类型，如 MyCallBack&lt;NetEntity&lt;List&lt;Order&gt;&gt;&gt;。
 */
public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

    private static final String TAG = "MyCallBack";

    @Override
    public void onSuccess(ResultType result) {
    }

    /**
     * 网络错误、状态码错误或应答解析失败时调用；isOnCallback 为 true 表示是 onSuccess 里抛出的异常
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Subclasses that override onError without calling super lose this log line.
        Log.w(TAG, "request error, isOnCallback=" + isOnCallback, ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
