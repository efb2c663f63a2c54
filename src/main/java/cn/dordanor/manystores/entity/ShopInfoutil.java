/*
 * Wraps the followed-shops answer: the result and message strings plus the shop list in info, each
 * kept by plain accessors with no parsing of its own.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 关注店铺列表接口的应答：{"result","message","info":[店铺]}。
 */
public class ShopInfoutil {
	private String result;
	private String message;
	private List<ShopInfo> info;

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

	public List<ShopInfo> getInfo() {
		return info;
	}

	public void setInfo(List<ShopInfo> info) {
		this.info = info;
	}
}
