/*
 * Wraps one page of the withdrawal-record answer: the result and message strings and the records
 * in info, held by plain accessors with no checks or copying.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * The answer of TianxianRecord_url: result, message and one page of withdrawals.
 */
public class Tixianutil {
	private String result;
	private String message;
	private List<Tixian> info;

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

	public List<Tixian> getInfo() {
		return info;
	}

	public void setInfo(List<Tixian> info) {
		this.info = info;
	}
}
