/*
 * Holds the brand response's result, message and list. info is null until set, so it needs a check
 * before iterating.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/** 品牌接口的应答：{"result","message","info":[品牌]} */
public class Brandutil {
	private String result;
	private String message;
	private List<Brand> info;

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

	public List<Brand> getInfo() {
		return info;
	}

	public void setInfo(List<Brand> info) {
		this.info = info;
	}
}
