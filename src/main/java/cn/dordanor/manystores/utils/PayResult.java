package cn.dordanor.manystores.utils;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay 的结果，形如 resultStatus={9000};memo={...};result={...}；
 * resultStatus 为 9000 表示支付成功。
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			}
		}
	}

	/** key={value} 里的 value */
	private static String valueOf(String content, String key) {
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		return content.startsWith(prefix) && end >= prefix.length() ? content.substring(prefix.length(), end) : "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
