/*
 * Holds one balance or commission record as strings: title, date, direction flag, amount and the
 * user's rank. The accessors only store and return values, so the reader must choose the sign
 * shown for amount from isAdd.
 */
package cn.dordanor.manystores.entity;

/**
 * One balance or commission record from YUE_LIST; isAdd "1" money in, "0" money out.
 */
public class YueBean {
	private String title;
	private String date;
	private String isAdd;
	private String amount;
	private String userRank;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getUserRank() {
		return userRank;
	}

	public void setUserRank(String userRank) {
		this.userRank = userRank;
	}
}
