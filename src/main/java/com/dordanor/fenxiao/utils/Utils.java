/*
 * Static helpers for the screens: a short toast, starting an activity by class, reading an
 * EditText's trimmed text, and formatting the current time.
 */
package com.dordanor.fenxiao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Utils {

	/**
	 * 短提示
	 */
	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开页面
	 */
	public static void startActivity(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// Starting an activity from a context that is not an Activity, such as the application,
		// requires FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 输入框有内容（去掉首尾空格后不为空）时返回 true
	 */
	public static boolean textUtilsIsEmptyET(EditText et) {
		// True means the field has text after trimming. For example, "  a " gives true and "   "
		// gives false.
		return !TextUtils.isEmpty(utilsIsEmptyET(et));
	}

	/**
	 * 输入框的内容，去掉首尾空格
	 */
	public static String utilsIsEmptyET(EditText et) {
		return et.getText().toString().trim();
	}

	/**
	 * 当前时间，下拉刷新显示“最近更新”用，如 "10:30"
	 */
	public static String getCurrentHour() {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
	}
}
