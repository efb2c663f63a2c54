/*
 * Wraps one message string that is set at construction and read through a getter.
 */
package com.dordanor.fenxiao.utils;

public class SendEvent {
	protected String mstrMsg;
	
	public SendEvent(String strMsgData) {
		mstrMsg = strMsgData;
	}

	public String getStringMsgData() {
		return mstrMsg;
	}
	
}
