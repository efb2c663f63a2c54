/*
 * Reads and writes primitive values in the private SharedPreferences file named by
 * ConstantValues.PFNAME, which is opened again on every call.
 */
package com.dordanor.fenxiao.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPutils {

	/**
	 * 本地存储数据，存储基本数据类型
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void save(Context context, String key, Object value) {
		SharedPreferences sp = context.getSharedPreferences(ConstantValues.PFNAME,
				Context.MODE_PRIVATE);
		// Only String, Boolean and Integer values are stored, and a null value or any other type
		// is ignored without error. Each put is written with a synchronous commit.
		if (value instanceof String) {
			sp.edit().putString(key, (String) value).commit();
		} else if (value instanceof Boolean) {
			sp.edit().putBoolean(key, (Boolean) value).commit();
		} else if (value instanceof Integer) {
			sp.edit().putInt(key, (Integer) value).commit();
		}
	}
    /**
     * 获取String
     *
     */

    public static String getString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(ConstantValues.PFNAME,
                Context.MODE_PRIVATE);
        // A missing key yields empty text.
        return sp.getString(key, "");
    }
    /**
     * 获取Boolean
     *
     */
    public static Boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(ConstantValues.PFNAME,
                Context.MODE_PRIVATE);
        // A missing key yields false.
        return sp.getBoolean(key,false);
    }
    /**
     * 获取int
     *
     */
    public static int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(ConstantValues.PFNAME,
                Context.MODE_PRIVATE);
        // A missing key yields -1, so a stored -1 cannot be told apart from an absent key.
        return sp.getInt(key,-1);
    }

}
