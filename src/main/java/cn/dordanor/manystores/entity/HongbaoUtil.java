/*
 * Wraps one page of red packets: a result string, a message string and a list of Hongbao. info is
 * null when absent, so check it before iterating.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 红包派送列表应答（一页）。
 */
public class HongbaoUtil {
	private String result;
	private String message;
	private List<Hongbao> info;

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

	public List<Hongbao> getInfo() {
		return info;
	}

	public void setInfo(List<Hongbao> info) {
		this.info = info;
	}
}
