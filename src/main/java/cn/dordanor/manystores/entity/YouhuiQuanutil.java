/*
 * Wraps the answer that lists the user's coupons or red packets: the result and message strings
 * and the YouhuiQuan items in info, all through plain accessors.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 我的优惠券/红包列表应答。
 */
public class YouhuiQuanutil {
	private String result;
	private String message;
	private List<YouhuiQuan> info;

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

	public List<YouhuiQuan> getInfo() {
		return info;
	}

	public void setInfo(List<YouhuiQuan> info) {
		this.info = info;
	}
}
