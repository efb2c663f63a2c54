package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * The answer of MyJinfenRecore_url: result, message and one page of points records.
 */
public class JifenUtil {
	private String result;
	private String message;
	/**
	 * One page of records, null until set, so check it before appending to the list shown.
	 */
	private List<Jifen> info;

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

	public List<Jifen> getInfo() {
		return info;
	}

	public void setInfo(List<Jifen> info) {
		this.info = info;
	}
}
