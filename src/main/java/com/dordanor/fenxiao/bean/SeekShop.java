/*
 * Plain holder for one shop search result, with String fields and nothing beyond getters and
 * setters. SouSouShopAdapter shows the name, address and goodsCount, and joins shopImgUrl onto
 * Consts.img_url for the logo. It does not read shopId or shopScore.
 */
package com.dordanor.fenxiao.bean;

/**
 * 搜索店铺的一条结果：店铺 id、名称、logo（相对 Consts.img_url 的路径）、评分、商品数、地址。
 */
public class SeekShop {
	private String shopId;
	private String shopName;
	private String shopImgUrl;
	private String shopScore;
	/**
	 * Kept as text and placed verbatim in the goods-count line.
	 */
	private String goodsCount;
	private String address;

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

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
