/*
 * Holds one selectable coupon: id, amount and type as plain strings, plus an isCheck flag that
 * starts false and changes only through setCheck. There is no logic or validation here.
 */
package cn.dordanor.manystores.entity;

public class CanUseYouhuiEntity {
	private boolean isCheck;
	private String Id;
	private String preferentialMoney;
	private String preferentialType;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getPreferentialMoney() {
		return preferentialMoney;
	}

	public void setPreferentialMoney(String preferentialMoney) {
		this.preferentialMoney = preferentialMoney;
	}

	public String getPreferentialType() {
		return preferentialType;
	}

	public void setPreferentialType(String preferentialType) {
		this.preferentialType = preferentialType;
	}
}
