/*
 * Holds one withdrawal record, all as strings: the request's date and time, the amount, the
 * account, the state and the refusal reason. Nothing is parsed here, so callers compare applyState
 * by its text and convert applyMoney before doing arithmetic.
 */
package cn.dordanor.manystores.entity;

/**
 * One withdrawal from TianxianRecord_url; applyState "0" applying, "1" done, "2" refused (with refuseReason).
 */
public class Tixian {
	private String id;
	/**
	 * Date and time arrive as two separate fields; join them for a full timestamp.
	 */
	private String applyDate;
	private String applyTime;
	private String applyMoney;
	/**
	 * The account text, kept exactly as received and not parsed.
	 */
	private String aliCount;
	private String applyState;
	private String refuseReason;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getApplyMoney() {
		return applyMoney;
	}

	public void setApplyMoney(String applyMoney) {
		this.applyMoney = applyMoney;
	}

	public String getAliCount() {
		return aliCount;
	}

	public void setAliCount(String aliCount) {
		this.aliCount = aliCount;
	}

	public String getApplyState() {
		return applyState;
	}

	public void setApplyState(String applyState) {
		this.applyState = applyState;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}
}
