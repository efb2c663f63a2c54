/*
 * Holds one fan's record as plain strings: an id, a name, an image, a registration date and two
 * order totals, each read and written through its own getter and setter. Every field starts as
 * null. No value is parsed or checked, so the order count and order money stay text until a caller
 * converts them.
 */
package com.dordanor.fenxiao.bean;

public class FansLevelBean {
	private String fansId;
	private String fansName;
	private String fansImg;
	private String fansRegisterDate;
	private String orderTotalCount;
	private String orderTotalMoney;  
	
	public String getFansId() {
		return fansId;
	}
	public void setFansId(String fansId) {
		this.fansId = fansId;
	}
	public String getFansName() {
		return fansName;
	}
	public void setFansName(String fansName) {
		this.fansName = fansName;
	}
	public String getFansImg() {
		return fansImg;
	}
	public void setFansImg(String fansImg) {
		this.fansImg = fansImg;
	}
	public String getFansRegisterDate() {
		return fansRegisterDate;
	}
	public void setFansRegisterDate(String fansRegisterDate) {
		this.fansRegisterDate = fansRegisterDate;
	}
	public String getOrderTotalCount() {
		return orderTotalCount;
	}
	public void setOrderTotalCount(String orderTotalCount) {
		this.orderTotalCount = orderTotalCount;
	}
	public String getOrderTotalMoney() {
		return orderTotalMoney;
	}
	public void setOrderTotalMoney(String orderTotalMoney) {
		this.orderTotalMoney = orderTotalMoney;
	}
	
	
	
	
}
