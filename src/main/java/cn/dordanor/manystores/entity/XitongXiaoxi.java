package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * The answer of XiaoxinNumber_url and Xiaoxiliebiao_url: result, message and the counts or messages.
 */
public class XitongXiaoxi {
	private String result;
	private String message;
	/**
	 * Two answers share this class. info holds either counts or messages, so read count or title
	 * according to the call made.
	 */
	private List<Xiaoxi> info;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<Xiaoxi> getInfo() {
		return info;
	}

	public void setInfo(List<Xiaoxi> info) {
		this.info = info;
	}
}
