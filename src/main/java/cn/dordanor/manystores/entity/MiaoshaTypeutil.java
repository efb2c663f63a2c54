/*
 * Wraps the list of flash-sale types: a result string, a message string and a list of MiaoshaType,
 * each with an id and a name. Check info for null before iterating.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 秒杀类型列表应答。
 */
public class MiaoshaTypeutil {
	private String result;
	private String message;
	private List<MiaoshaType> info;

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

	public List<MiaoshaType> getInfo() {
		return info;
	}

	public void setInfo(List<MiaoshaType> info) {
		this.info = info;
	}
}
