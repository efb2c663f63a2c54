/*
 * Holds the result and message strings read from the outer JSON object of a single-object reply.
 * Only ConnectNet builds it, and a missing field arrives as "".
 */
package cn.dordanor.manystores.utils.netutils;

/**
 * 接口应答的外层：{"result":"success","message":"...","info":{...}}，info 由 ConnectNet 另外解析。
 */
public class NetEntity {

	private String result;
	private String message;

	NetEntity(String result, String message) {
		this.result = result;
		this.message = message;
	}

	/** "success" 表示成功，其它值表示失败 */
	public String getResult() {
		return result;
	}

	/** 服务器给出的提示信息 */
	public String getMessage() {
		return message;
	}
}
