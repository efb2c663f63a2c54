/*
 * Describes one coupon or red packet the user holds: its amount, the order amount it needs, the
 * campaign name, the validity dates and the shop it belongs to. Every value is a string, so type
 * and state are compared as text, and amounts must be parsed before they are compared with an
 * order total. The nested ShopInfo keeps only the shop's id and name.
 */
package cn.dordanor.manystores.entity;

/**
 * 我的优惠券（preferentialType 0）或店铺红包（1）；useState 0 未使用、1 已使用、2 已过期。
 */
public class YouhuiQuan {
	private String id;
	private String preferentialType;
	private String useState;
	private String preferentialMoney;
	/**
	 * The order amount needed before preferentialMoney applies; both stay strings here.
	 */
	private String limitMoney;
	private String actionName;
	private String beginDate;
	private String invalidDate;
	/**
	 * Typed as the nested class below, which hides the entity package's ShopInfo inside this file;
	 * code outside this class must write YouhuiQuan.ShopInfo.
	 */
	private ShopInfo shopInfo;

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

	public String getUseState() {
		return useState;
	}

	public void setUseState(String useState) {
		this.useState = useState;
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

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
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

	public ShopInfo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	/**
	 * Holds only an id and a name; unlike the top-level ShopInfo, it has no image, VIP marker or
	 * tick.
	 */
	public static class ShopInfo {
		private String shopId;
		private String shopName;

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
	}
}
