/*
 * Wraps the category answer. info is declared as a list of Typeutil, not of its subclass Type.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/** 分类接口的应答：{"result","message","info":[分类]} */
public class Typeutilentity {
	private String result;
	private String message;
	private List<Typeutil> info;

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

	public List<Typeutil> getInfo() {
		return info;
	}

	public void setInfo(List<Typeutil> info) {
		this.info = info;
	}
}
