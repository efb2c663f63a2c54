package cn.dordanor.manystores.entity;

/**
 * 商品详情里可领的优惠券或红包（preferentialType 0 优惠券，1 红包）。
 */
public class YouhuiquanEntity {
	private String id;
	private String preferentialType;
	private String preferentialMoney;
	private String limitMoney;
	private String beginDate;
	private String invalidDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPreferentialType() {
		return preferentialType;
	}

	public void setPreferentialType(String preferentialType) {
		this.preferentialType = preferentialType;
	}

	public String getPreferentialMoney() {
		return preferentialMoney;
	}

	public void setPreferentialMoney(String preferentialMoney) {
		this.preferentialMoney = preferentialMoney;
	}

	public String getLimitMoney() {
		return limitMoney;
	}

	public void setLimitMoney(String limitMoney) {
		this.limitMoney = limitMoney;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getInvalidDate() {
		return invalidDate;
	}

	public void setInvalidDate(String invalidDate) {
		this.invalidDate = invalidDate;
	}
}
