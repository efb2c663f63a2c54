/*
 * Holds one order from the order list, with the goods in it. Order implements Serializable, so the
 * whole order or its goods list can be put into an Intent. The nested GoodsInfoBean is
 * Serializable too, which Java requires for every element of a serialized list; it carries the
 * server's goods fields and the review fields a review screen fills in. No serialVersionUID is
 * declared, so the JVM computes one from the class shape, and adding or removing a field changes
 * it.
 */
package cn.dordanor.manystores.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的一项（订单列表接口 info 数组的元素）。goodsInfo 会整个放进 Intent 传给评价页。
 */
public class Order implements Serializable {

	private String orderId;
	private String orderNum; // 订单号
	/**
	 * There is no 6 among these codes, so a switch over them needs a default branch for any other
	 * value.
	 */
	private String orderState; // 1 待付款 2 待收货 3 待评价 4 已取消 5 已评价 7 待发货
	private String orderTotalPrice;
	private String goodsTotalCount;
	private String shopId;
	private String shopPhone;
	private String logisticsNum; // 物流单号
	/**
	 * Test with equals("1"), which is also false for null.
	 */
	private String isHaveSupplementGoods; // "1" 可追评
	/**
	 * Typed as ArrayList, which is Serializable, so the list can go to Intent.putExtra(String,
	 * Serializable) directly; a plain List type would need a cast.
	 */
	private ArrayList<GoodsInfoBean> goodsInfo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(String orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public String getGoodsTotalCount() {
		return goodsTotalCount;
	}

	public void setGoodsTotalCount(String goodsTotalCount) {
		this.goodsTotalCount = goodsTotalCount;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getLogisticsNum() {
		return logisticsNum;
	}

	public void setLogisticsNum(String logisticsNum) {
		this.logisticsNum = logisticsNum;
	}

	public String getIsHaveSupplementGoods() {
		return isHaveSupplementGoods;
	}

	public void setIsHaveSupplementGoods(String isHaveSupplementGoods) {
		this.isHaveSupplementGoods = isHaveSupplementGoods;
	}

	public ArrayList<GoodsInfoBean> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(ArrayList<GoodsInfoBean> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	/**
	 * 订单里的一件商品。content、starLevel、bitmaps 由评价页填写，bitmaps 不参与序列化。
	 */
	public static class GoodsInfoBean implements Serializable {

		private String goodsId;
		private String skuid; // 规格id
		private String goodsName;
		private String goodsPhoto;
		private String goodsType; // 规格名
		private String goodsPrice;
		private String oldPrice;
		private String count;
		/**
		 * Compared as text; null matches none of the listed codes.
		 */
		private String goodsState; // 售后: 0 无 1 退货中 2 已退货 3 不可再售后
		/**
		 * Ratio and amount are both strings; nothing here checks that the amount agrees with
		 * price, count and ratio.
		 */
		private String dividendRatio; // 抽佣比例
		private String dividendMoney; // 抽佣金额
		/**
		 * Empty until a review screen sets it. It is not transient, so it travels with the object
		 * when the object is serialized again.
		 */
		private String content; // 评价时填写的内容
		private String starLevel; // 评价时的星级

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

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsPhoto() {
			return goodsPhoto;
		}

		public void setGoodsPhoto(String goodsPhoto) {
			this.goodsPhoto = goodsPhoto;
		}

		public String getGoodsType() {
			return goodsType;
		}

		public void setGoodsType(String goodsType) {
			this.goodsType = goodsType;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public String getOldPrice() {
			return oldPrice;
		}

		public void setOldPrice(String oldPrice) {
			this.oldPrice = oldPrice;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getGoodsState() {
			return goodsState;
		}

		public void setGoodsState(String goodsState) {
			this.goodsState = goodsState;
		}

		public String getDividendRatio() {
			return dividendRatio;
		}

		public void setDividendRatio(String dividendRatio) {
			this.dividendRatio = dividendRatio;
		}

		public String getDividendMoney() {
			return dividendMoney;
		}

		public void setDividendMoney(String dividendMoney) {
			this.dividendMoney = dividendMoney;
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

		/**
		 * Bitmap is not Serializable, so without transient, writing this object to an
		 * ObjectOutputStream would throw NotSerializableException. After deserializing, this field
		 * is null and must be rebuilt.
		 */
		private transient List<Bitmap> bitmaps;

		public List<Bitmap> getBitmaps() {
			return bitmaps;
		}

		public void setBitmaps(List<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}
	}
}
