/*
 * Holds mutable static strings shared across the app, mostly defaulting to empty text or "0"; only
 * PFNAME is final, and it names the preferences file that SPutils reads and writes.
 */
package com.dordanor.fenxiao.utils;

public class ConstantValues {
	public static String PAT_STATE = "";
	public static String UserId = "";
	public static String UESRIMAGE = "";
	// 名称
	public static String NAME = "";

	public static String DIVIDENDMONEY = "0";
	public static String SELLMONEY = "0";
	// 充值
	public static String RECHAREGE_MONEY = "0";
	public static final String PFNAME = "config";
	public static String QRCODE="";
	//粉丝数量
	public static String FansCount = "0";
	public static String ERJIFANS = "0";//2级 
	public static String YIJIFANS = "0";//1级
	public static String SANJIFANS = "0";//3级
	public static String TUIJIANREN = "";
}
