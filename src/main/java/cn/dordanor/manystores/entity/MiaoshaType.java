/*
 * Bean for one flash-sale type: an id string and a display name, set and read through getters and
 * setters.
 */
package cn.dordanor.manystores.entity;

/**
 * 秒杀类型（场次）。
 */
public class MiaoshaType {
	private String typeId;
	private String typeName;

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
}
