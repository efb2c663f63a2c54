/*
 * Builds the server endpoint addresses by appending request paths to the base URL; each one is a
 * non-final static string.
 */
package com.dordanor.fenxiao.utils;

public class Consts {

	/** 服务器地址 **/
	public static String URL = "http://server.example/";
	/**
	 * These values are concatenated once when the class loads, so reassigning URL afterwards does
	 * not change BANNWER or any other derived address.
	 */
	public static String BANNWER = URL+"app/user/banner.aspx";
	
	public static String LOGIN = URL + "app/user/Login.aspx";
	public static String FORGET_PASSWORD = URL+"app/user/forgetPsd.aspx";
	public static String SEND_CODE = URL+"app/user/code.aspx";
	public static String USER_INFO = URL+"app/user/userInfor.aspx";
	public static String TIXAIN = URL+"app/user/Takeout.aspx";
	public static String CHANGE_LOGN_PW = URL+"app/user/changePsd.aspx";
	public static String CHANGE_TIXIAN_PW = URL+"app/user/changeTakeoutPass.aspx";
	
	public static String AWARD_LIST = URL+"app/user/RewardRecord.aspx";
	public static String JIN_JI_LIST = URL +"app/user/GradeRecords.aspx";
	public static String TIXIAN_LIST = URL+"app/user/TakeoutRecords.aspx";
	public static String TIGANG_LIST = URL+"app/user/Records.aspx";
	/**
	 * Unlike the other endpoints, this path sits directly under the base URL rather than under
	 * app/user/.
	 */
	public static String TUAN_TUI = URL+"tree.aspx";
	public static String NEWS_LIST = URL+"app/user/news.aspx";
}
