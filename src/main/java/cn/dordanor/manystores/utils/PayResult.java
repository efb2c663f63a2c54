package cn.dordanor.manystores.utils;

import android.text.TextUtils;

/**
 * The answer of Alipay's PayTask.pay(): "resultStatus={9000};result={...};memo={...}". resultStatus
 * "9000" means paid, "8000" being confirmed, "6001" cancelled, "6002" network error.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// An empty answer leaves both fields null.
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			// Only resultStatus and result are read; memo and any other parts are ignored.
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = valueOf(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = valueOf(resultParam, "result");
			}
		}
	}

	/** The value between "key={" and the last "}". */
	private static String valueOf(String content, String key) {
		int end = content.lastIndexOf("}");
		// Skips the key plus "={". For example, "resultStatus={9000}" gives substring(14, 18),
		// which is "9000". With no closing brace the value is "".
		return end < key.length() + 2 ? "" : content.substring(key.length() + 2, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
