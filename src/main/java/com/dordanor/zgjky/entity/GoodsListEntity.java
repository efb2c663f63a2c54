/*
 * Holds one goods result from a search, filled through setters. Price, sale count and marks are
 * all kept as raw strings, and no parsing or checking happens in this class.
 */
package com.dordanor.zgjky.entity;

/**
 * 搜索结果中的一件商品。goodsMark 为逗号分隔的标记：0 包邮，1 有优惠券，2 有红包。
 */
public class GoodsListEntity {
	private String goodsId;
	private String goodsName;
	private String goodsPrice;
	private String imgUrl;
	private String address;
	/**
	 * Kept as the raw comma-separated text. For example, "0,2" splits into the codes "0" and "2",
	 * and the splitting is left to whoever reads this bean.
	 */
	private String goodsMark;
	/**
	 * The sales figure is text and may be null when it is not set.
	 */
	private String saleCount;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGoodsMark() {
		return goodsMark;
	}

	public void setGoodsMark(String goodsMark) {
		this.goodsMark = goodsMark;
	}

	public String getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(String saleCount) {
		this.saleCount = saleCount;
	}
}
