/*
 * Holds prompt dialogs for the pay password behind one shared instance whose constructor is
 * private.
 */
package com.dordanor.zgjky.module.pwd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 支付密码相关的提示框，单例用法：DialogUtils.INSTANCE.xxx(...)
 */
public final class DialogUtils {

    public static final DialogUtils INSTANCE = new DialogUtils();

    private DialogUtils() {
    }

    /**
     * 还没有设置支付密码：点“去设置”关闭对话框后回调 toSet，点“取消”只关闭
     */
    public void payNoPwd(Context context, final Function1<View, Unit> toSet) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您还没有设置支付密码，设置后才能使用余额支付")
                .setPositiveButton("去设置", null)
                .setNegativeButton("取消", null)
                .create();
        // The dialog must be shown before getButton returns its button, so the listener is
        // attached after show().
        dialog.show();
        // A listener set this way replaces the built-in one that closes the dialog, so this one
        // dismisses it itself before calling toSet with the tapped view.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                toSet.invoke(v);
            }
        });
    }
}
