/*
 * Collects the review to be sent for one order of one shop: the user, order and shop ids, two star
 * ratings as strings, and one CommentInfoBean per reviewed goods. It only stores values; the
 * caller fills it and turns it into JSON. With a default field-based JSON mapping, renaming a
 * field changes the key it is sent under.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 发表评价时提交的内容，转成 JSON 作为 commentsInfo 参数。
 */
public class SubmitPingjia {

	private String userId;
	private String orderId;
	private String shopId;
	private String serveStarLevel; // 服务星级
	private String logisticsStarLevel; // 物流星级
	/**
	 * One entry per reviewed goods line.
	 */
	private List<CommentInfoBean> commentInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getServeStarLevel() {
		return serveStarLevel;
	}

	public void setServeStarLevel(String serveStarLevel) {
		this.serveStarLevel = serveStarLevel;
	}

	public String getLogisticsStarLevel() {
		return logisticsStarLevel;
	}

	public void setLogisticsStarLevel(String logisticsStarLevel) {
		this.logisticsStarLevel = logisticsStarLevel;
	}

	public List<CommentInfoBean> getCommentInfo() {
		return commentInfo;
	}

	public void setCommentInfo(List<CommentInfoBean> commentInfo) {
		this.commentInfo = commentInfo;
	}

	/** 一件商品的评价 */
	public static class CommentInfoBean {

		/**
		 * Both ids are sent, so a review names the goods and its sku.
		 */
		private String goodsId;
		private String skuid;
		private String content; // URL 编码
		/**
		 * A string, like the shop-level ratings above.
		 */
		private String starLevel;
		private String images; // Base64 图片，逗号分隔

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getSkuid() {
			return skuid;
		}

		public void setSkuid(String skuid) {
			this.skuid = skuid;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getStarLevel() {
			return starLevel;
		}

		public void setStarLevel(String starLevel) {
			this.starLevel = starLevel;
		}

		public String getImages() {
			return images;
		}

		public void setImages(String images) {
			this.images = images;
		}

	}
}
