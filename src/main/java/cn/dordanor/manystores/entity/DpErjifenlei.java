/*
 * Holds one entry with a string id and name, plus a check flag that starts false and changes only
 * through setCheck. The class has no logic beyond these accessors.
 */
package cn.dordanor.manystores.entity;

public class DpErjifenlei {
	
	private boolean check;
	private String selfDefineTypeId;
	private String selfDefineTypeName;
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	public String getSelfDefineTypeId() {
		return selfDefineTypeId;
	}
	public void setSelfDefineTypeId(String selfDefineTypeId) {
		this.selfDefineTypeId = selfDefineTypeId;
	}
	public String getSelfDefineTypeName() {
		return selfDefineTypeName;
	}
	public void setSelfDefineTypeName(String selfDefineTypeName) {
		this.selfDefineTypeName = selfDefineTypeName;
	}
	
	

}
