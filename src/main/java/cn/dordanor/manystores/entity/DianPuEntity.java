/*
 * Holds a shop's home-page data: the shop's identity and contact fields, its follow state, several
 * item counts and three lists. The recommended entries reuse Banner, and the new and hot items are
 * Goods. Every count and flag is a string, so it needs parsing or string comparison, and each list
 * is null until set.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 店铺首页：店铺信息、关注状态、各类商品数、推荐轮播和上新、热销商品。
 */
public class DianPuEntity {
	private String shopId;
	private String shopName;
	private String shopImgUrl;
	private String shopPhone;
	/**
	 * A flag kept as a string, null until set.
	 */
	private String isVipShop;
	/**
	 * The follow state as a string. Changing it here does nothing on the server; the field only
	 * holds the value.
	 */
	private String isCollected;
	/**
	 * Counts are strings, e.g. "12", and must be parsed before any arithmetic or comparison.
	 */
	private String collectedCount;
	private String allCount;
	private String newCount;
	private String hotCount;
	/**
	 * Typed as Banner, so these entries carry the same id, type and image fields as carousel
	 * items.
	 */
	private List<Banner> recommendGoods;
	/**
	 * Null until set; a screen that shows it must handle null as well as an empty list.
	 */
	private List<Goods> newGoodsList;
	private List<Goods> hotGoodsList;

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

	public String getShopImgUrl() {
		return shopImgUrl;
	}

	public void setShopImgUrl(String shopImgUrl) {
		this.shopImgUrl = shopImgUrl;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getIsVipShop() {
		return isVipShop;
	}

	public void setIsVipShop(String isVipShop) {
		this.isVipShop = isVipShop;
	}

	public String getIsCollected() {
		return isCollected;
	}

	public void setIsCollected(String isCollected) {
		this.isCollected = isCollected;
	}

	public String getCollectedCount() {
		return collectedCount;
	}

	public void setCollectedCount(String collectedCount) {
		this.collectedCount = collectedCount;
	}

	public String getAllCount() {
		return allCount;
	}

	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}

	public String getNewCount() {
		return newCount;
	}

	public void setNewCount(String newCount) {
		this.newCount = newCount;
	}

	public String getHotCount() {
		return hotCount;
	}

	public void setHotCount(String hotCount) {
		this.hotCount = hotCount;
	}

	public List<Banner> getRecommendGoods() {
		return recommendGoods;
	}

	public void setRecommendGoods(List<Banner> recommendGoods) {
		this.recommendGoods = recommendGoods;
	}

	public List<Goods> getNewGoodsList() {
		return newGoodsList;
	}

	public void setNewGoodsList(List<Goods> newGoodsList) {
		this.newGoodsList = newGoodsList;
	}

	public List<Goods> getHotGoodsList() {
		return hotGoodsList;
	}

	public void setHotGoodsList(List<Goods> hotGoodsList) {
		this.hotGoodsList = hotGoodsList;
	}
}
