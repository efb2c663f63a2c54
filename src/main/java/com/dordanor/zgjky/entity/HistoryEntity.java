/*
 * Groups browsed goods into sections, with one section label and its list of goods. An adapter can
 * show the label as a header and the goods as rows beneath it.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

/**
 * 浏览足迹的一组（按天），sectionName 为日期，goodsList 为那天看过的商品。
 */
public class HistoryEntity {
	private String sectionName;
	/**
	 * May be null when it is not set, so check it before iterating.
	 */
	private List<GoodsListBean> goodsList;

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public List<GoodsListBean> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsListBean> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * Nested row type for one browsed goods item; the price is text and is not parsed here.
	 */
	public static class GoodsListBean {
		private String goodsId;
		private String goodsName;
		private String goodsPrice;
		private String imgUrl;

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
	}
}
