/*
 * Wraps one page of flash-sale goods: a result string, a message string and a list of MiaoSha.
 * info stays null when the answer leaves it out.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 秒杀商品列表应答（一页）。
 */
public class MiaoshaTypelist {
	private String result;
	private String message;
	private List<MiaoSha> info;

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

	public List<MiaoSha> getInfo() {
		return info;
	}

	public void setInfo(List<MiaoSha> info) {
		this.info = info;
	}
}
