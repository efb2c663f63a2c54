/*
 * Base OkGo callback that shows one AlertDialogUtil dialog when a request starts, hides it in
 * onFinish, and shows the network error string on error. The show and error steps are skipped once
 * the activity is finishing, while hiding always runs. As an abstract class, it leaves the
 * remaining AbsCallback methods to subclasses.
 */
package com.dordanor.tanggeng.utils.okgo;

import android.app.Activity;

import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.ToastUtil;

import com.dordanor.zgjky.R;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * OkGo 回调：请求期间显示加载框，结束时关掉；失败时提示网络错误（子类覆写 onError 时先调 super）。
 * 应答按子类写的泛型解析，如 new OkDialogCallBack&lt;NetEntity&lt;List&lt;X&gt;&gt;&gt;(activity){...}。
 */
public abstract class OkDialogCallBack<T> extends AbsCallback<T> {

    private final Activity activity;
    private final AlertDialogUtil dialog;

    public OkDialogCallBack(Activity activity) {
        this.activity = activity;
        // One dialog per callback, created in the constructor, so onStart and onFinish act on the
        // same instance.
        this.dialog = new AlertDialogUtil(activity);
    }

    @Override
    public void onStart(PostRequest<T> request) {
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onError(Response<T> response) {
        if (!activity.isFinishing()) {
            ToastUtil.show(activity, R.string.http);
        }
    }

    @Override
    public void onFinish() {
        dialog.hide();
    }
}
