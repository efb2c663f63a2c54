/*
 * Holds one top-level custom category of a shop as a plain bean: an id string, a name string, a
 * boolean for the screen's selection and a list of DpErjifenlei children, each read and written
 * only through its getter and setter.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 店铺自定义分类：一级分类及其下的二级分类。check 只是界面上的选中状态。
 */
public class DpYijifenlei {
	private boolean check;
	private String selfDefineTypeId;
	private String selfDefineTypeName;
	/**
	 * Stored by reference: the setter keeps the caller's list itself, so later changes to that
	 * list show through getSubType.
	 */
	private List<DpErjifenlei> subType;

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

	public List<DpErjifenlei> getSubType() {
		return subType;
	}

	public void setSubType(List<DpErjifenlei> subType) {
		this.subType = subType;
	}
}
