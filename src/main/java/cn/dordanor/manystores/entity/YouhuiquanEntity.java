package cn.dordanor.manystores.entity;

/**
 * 可领取的优惠券（preferentialType 0）或红包（1）；isGet 为 "0" 表示当前用户还没领。
 */
public class YouhuiquanEntity {
	private String id;
	private String typeId;
	private String typeName;
	private String preferentialType;
	private String preferentialMoney;
	private String limitMoney;
	private String invalidDate;
	private String receivedCount;
	private String surplusCount;
	private String isGet;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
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

	public String getInvalidDate() {
		return invalidDate;
	}

	public void setInvalidDate(String invalidDate) {
		this.invalidDate = invalidDate;
	}

	public String getReceivedCount() {
		return receivedCount;
	}

	public void setReceivedCount(String receivedCount) {
		this.receivedCount = receivedCount;
	}

	public String getSurplusCount() {
		return surplusCount;
	}

	public void setSurplusCount(String surplusCount) {
		this.surplusCount = surplusCount;
	}

	public String getIsGet() {
		return isGet;
	}

	public void setIsGet(String isGet) {
		this.isGet = isGet;
	}
}
