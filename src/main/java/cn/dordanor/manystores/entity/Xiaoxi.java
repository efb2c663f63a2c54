package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * A message, or one kind's unread count (type and count) from XiaoxinNumber_url. In lists, type is
 * the kind ("0" system notices, "2" my messages) or, for offers, what the message opens ("0" shop,
 * "1" goods, "2" flash sale), and id is the order, shop, goods or message it opens; isRead "0" unread.
 */
public class Xiaoxi {
	/**
	 * What id points at depends on type, so read type before opening it.
	 */
	private String id;
	/**
	 * The same code means different things by list: "0" is system notices among kinds but a shop
	 * among offers.
	 */
	private String type;
	/**
	 * Text, not a number; parse it before comparing it with zero.
	 */
	private String count;
	private String title;
	private String descr;
	private String time;
	/**
	 * Compare with "0" as text.
	 */
	private String isRead;
	private String imgUrl;
	/**
	 * Used by system notices about an order.
	 */
	private List<GoodsInfo> goodsInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public List<GoodsInfo> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<GoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	/** One goods line of the order a system notice is about. */
	public static class GoodsInfo {
		private String goodsName;
		private String goodsImg;
		private String goodsNum;
		private String goodsPrice;

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsImg() {
			return goodsImg;
		}

		public void setGoodsImg(String goodsImg) {
			this.goodsImg = goodsImg;
		}

		public String getGoodsNum() {
			return goodsNum;
		}

		public void setGoodsNum(String goodsNum) {
			this.goodsNum = goodsNum;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}
	}
}
