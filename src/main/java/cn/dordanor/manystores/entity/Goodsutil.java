/*
 * Wraps a goods-list answer: a result string, a message string and the list of Goods. info is null
 * when absent, so check it before iterating.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 商品列表接口的应答：{"result","message","info":[商品]}。
 */
public class Goodsutil {
	private String result;
	private String message;
	private List<Goods> info;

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

	public List<Goods> getInfo() {
		return info;
	}

	public void setInfo(List<Goods> info) {
		this.info = info;
	}
}
