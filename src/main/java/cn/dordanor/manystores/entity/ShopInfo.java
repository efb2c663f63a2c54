/*
 * Describes one followed shop for the list screen: its id, name, image URL and a VIP marker, all
 * strings, plus the edit tick. The accessors only store and return values.
 */
package cn.dordanor.manystores.entity;

/**
 * 关注的店铺列表中的一项。ischeck 只是编辑时的勾选状态。
 */
public class ShopInfo {
	private String shopId;
	private String shopName;
	private String imgUrl;
	private String isVipShop;
	/**
	 * Primitive, so it starts false and never needs a null check.
	 */
	private boolean ischeck;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIsVipShop() {
		return isVipShop;
	}

	public void setIsVipShop(String isVipShop) {
		this.isVipShop = isVipShop;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
