/*
 * Holds one shop found by a search, with a short list of its goods. Score, sales and goods count
 * are text, so a view shows them as given or parses them itself.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

/**
 * 搜索到的一家店铺：评分、销量、商品数，以及它的几件商品。
 */
public class ShopsListEntity {
	private String shopId;
	private String shopName;
	private String shopImgUrl;
	/**
	 * The score is text and may hold decimals; it is not parsed here.
	 */
	private String shopScore;
	private String sellCount;
	/**
	 * The shop's stated goods total, which need not equal the size of goodsList.
	 */
	private String goodsCount;
	/**
	 * May be null or hold fewer items than goodsCount.
	 */
	private List<GoodsListBean> goodsList;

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

	public String getShopScore() {
		return shopScore;
	}

	public void setShopScore(String shopScore) {
		this.shopScore = shopScore;
	}

	public String getSellCount() {
		return sellCount;
	}

	public void setSellCount(String sellCount) {
		this.sellCount = sellCount;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public List<GoodsListBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsListBean> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * Minimal goods preview with only an id, an image and a price; it is separate from the
	 * same-named nested types in other entities.
	 */
	public static class GoodsListBean {
		private String goodsId;
		private String imgUrl;
		private String goodsPrice;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}
	}
}
