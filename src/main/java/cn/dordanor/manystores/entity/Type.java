package cn.dordanor.manystores.entity;

/** 商品分类：名称与图标 */
public class Type {
	private String typeName;
	private String imgUrl;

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
}
