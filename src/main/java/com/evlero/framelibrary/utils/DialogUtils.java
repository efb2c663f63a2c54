/*
 * Shows a non-cancelable alert with a single confirm button whose click first closes the dialog
 * and then passes the click on to the caller's listener.
 */
package com.evlero.framelibrary.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 通用提示框，单例用法：DialogUtils.INSTANCE.xxx(...)
 */
public final class DialogUtils {

    public static final DialogUtils INSTANCE = new DialogUtils();

    private DialogUtils() {
    }

    /**
     * 显示一条必须确认的提示 message，点“确定”关闭对话框后回调 listener（不能点外面或返回键取消）
     */
    public void WarningWithListener(Context context, String message, final View.OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .create();
        dialog.show();
        // The button only exists after show(), so the listener is attached afterwards. Replacing
        // the builder's click handling also drops its automatic dismiss, which is why dismiss is
        // called here.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
