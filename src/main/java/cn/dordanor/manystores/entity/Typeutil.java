/*
 * Holds one goods category's id, name and icon URL as strings. Type extends it without adding
 * anything, so both share these accessors.
 */
package cn.dordanor.manystores.entity;

/** 商品分类 */
public class Typeutil {
	private String typeName;
	private String imgUrl;
	private String typeId;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
