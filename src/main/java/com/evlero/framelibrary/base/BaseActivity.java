/*
 * Fixes the start-up order shared by every screen and holds the methods called once a runtime
 * permission is granted. Each of the five permission methods ends in launch, which starts the
 * intent as a service or as an activity for result. permissionWAndR also runs its listener after
 * that. System permission results are passed on to the generated dispatcher function.
 */
package com.evlero.framelibrary.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

/**
 * 页面基类：onCreate 里依次 setContentView(setInflateId())、initToolbar()、init()。
 * 需要运行时权限的操作通过 BaseActivityPermissionsDispatcher 的 xxxWithPermissionCheck 调用，
 * 授权后回到这里的 permissionXxx 方法。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this before the layout is inflated, so initToolbar, init and subclasses can use it;
     * null before onCreate.
     */
    protected Context mContext;

    /** 页面布局 id */
    protected abstract int setInflateId();

    /** 设置标题栏 */
    protected abstract void initToolbar();

    /** 初始化控件、数据 */
    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout has to exist before initToolbar and init look up views in it, so this order
        // must stay.
        setContentView(setInflateId());
        initToolbar();
        init();
    }

    /** 相机、存储权限已授予 */
    public void permissionCamera(Intent intent, int requestCode, boolean isService) {
        launch(intent, requestCode, isService);
    }

    /** 定位权限已授予 */
    public void permissionLocation(Intent intent, int requestCode, boolean isService) {
        launch(intent, requestCode, isService);
    }

    /** 短信权限已授予 */
    public void permissionSMS(Intent intent, int requestCode, boolean isService) {
        launch(intent, requestCode, isService);
    }

    /** 打电话权限已授予 */
    public void permissionCallPhone(Intent intent, int requestCode, boolean isService) {
        launch(intent, requestCode, isService);
    }

    /** 存储读写权限已授予，启动 intent 后执行 listener */
    public void permissionWAndR(Intent intent, int requestCode, boolean isService, Runnable listener) {
        launch(intent, requestCode, isService);
        // The listener runs right after the launch call returns, not when the started screen
        // finishes; a null listener is skipped.
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * 启动需要权限的页面或服务；intent 为 null 时什么都不做。
     * requestCode 小于 0 时相当于 startActivity。
     */
    private void launch(Intent intent, int requestCode, boolean isService) {
        if (intent == null) {
            return;
        }
        if (isService) {
            // requestCode is not used when starting a service.
            startService(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first; then requestCode and grantResults go to the dispatcher's function,
        // with this activity as the target.
        BaseActivityPermissionsDispatcherKt.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
