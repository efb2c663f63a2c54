/*
 * Parses a JSON string into an instance of the given class with a new default Gson each call.
 */
package cn.dordanor.manystores.utils;

import com.google.gson.Gson;

public class GsonUtils {

	/** 把 json 字符串解析成指定类的对象 */
	public static <T> T JsonToBean(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
