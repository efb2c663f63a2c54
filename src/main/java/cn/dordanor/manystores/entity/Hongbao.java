/*
 * Bean for one red packet being handed out: its id and amount, the shop it belongs to as a nested
 * ShopInfo, and a list of that shop's Goods.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 派送中的红包：所属店铺和店铺的几件商品。
 */
public class Hongbao {
	private String id;
	/**
	 * The amount as a string, kept exactly as sent.
	 */
	private String preferentialMoney;
	private ShopInfo shopInfo;
	/**
	 * Reuses the Goods bean; fields the answer does not fill stay null.
	 */
	private List<Goods> goodsInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPreferentialMoney() {
		return preferentialMoney;
	}

	public void setPreferentialMoney(String preferentialMoney) {
		this.preferentialMoney = preferentialMoney;
	}

	public ShopInfo getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(ShopInfo shopInfo) {
		this.shopInfo = shopInfo;
	}

	public List<Goods> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<Goods> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	/**
	 * Static nested class, so an instance needs no enclosing Hongbao and can be built on its own.
	 */
	public static class ShopInfo {
		private String shopId;
		private String shopName;
		private String shopImgUrl;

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
	}
}
