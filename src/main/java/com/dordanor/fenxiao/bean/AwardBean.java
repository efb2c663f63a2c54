/*
 * Plain data holder shared by the reward, referral, withdrawal and promotion lists. Every field is
 * a String with a getter and a setter and no checks. FxRecordAdapter always shows the title and
 * time, and each subclass chooses which of remark, money and state fills the remaining two
 * columns.
 */
package com.dordanor.fenxiao.bean;

/**
 * 一条记录：奖励、推广、提现、晋级四个列表共用。
 * title 标题（奖励类型、被推广人、提现账户或晋级后的等级），remark 说明，money 金额，
 * time 时间，state 状态（提现进度、被推广人等级）。
 */
public class AwardBean {
	private String id;
	private String title;
	private String remark;
	private String money;
	private String time;
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
