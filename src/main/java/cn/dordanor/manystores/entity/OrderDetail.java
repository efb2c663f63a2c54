/*
 * Holds the full detail of one order: the same state, totals and shop fields as Order, plus
 * freight, the buyer message, the user name, a nested delivery address, a nested set of status
 * times and the goods list. Unlike Order, this class and its nested beans are not Serializable.
 * Its goodsInfo, however, is an ArrayList of Order.GoodsInfoBean, so that list alone can still be
 * put into an Intent as a Serializable.
 */
package cn.dordanor.manystores.entity;

import java.util.ArrayList;

/**
 * 订单详情（订单详情接口的 info）。
 */
public class OrderDetail {

	private String orderId;
	private String orderNum;
	/**
	 * The codes run 1 to 5 and 7, with no 6.
	 */
	private String orderState; // 同 Order
	private String orderTotalPrice;
	private String goodsTotalCount;
	/**
	 * Freight as a string, kept apart from orderTotalPrice.
	 */
	private String transportMoney; // 运费
	private String shopId;
	private String shopName;
	private String shopImage;
	private String shopPhone;
	/**
	 * Decode with URLDecoder using UTF-8 before display; showing it raw prints percent escapes.
	 */
	private String buyerMessage; // URL 编码的买家留言
	private String logisticsNum;
	private String isHaveSupplementGoods;
	private String userName;
	/**
	 * Null if the answer has no address block; check it before reading its fields.
	 */
	private AddressInfoBean addressInfo;
	private DateInfoBean dateInfo;
	/**
	 * The same bean type as Order's goods list, so code written for Order.GoodsInfoBean, including
	 * the review fields, works on these items too.
	 */
	private ArrayList<Order.GoodsInfoBean> goodsInfo;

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

	public String getTransportMoney() {
		return transportMoney;
	}

	public void setTransportMoney(String transportMoney) {
		this.transportMoney = transportMoney;
	}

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

	public String getShopImage() {
		return shopImage;
	}

	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public AddressInfoBean getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(AddressInfoBean addressInfo) {
		this.addressInfo = addressInfo;
	}

	public DateInfoBean getDateInfo() {
		return dateInfo;
	}

	public void setDateInfo(DateInfoBean dateInfo) {
		this.dateInfo = dateInfo;
	}

	public ArrayList<Order.GoodsInfoBean> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(ArrayList<Order.GoodsInfoBean> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	/** 收货地址 */
	public static class AddressInfoBean {

		private String name;
		private String phone;
		private String area; // URL 编码的省市区
		/**
		 * Decode area and this field separately before showing them together.
		 */
		private String detailAddress; // URL 编码

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getDetailAddress() {
			return detailAddress;
		}

		public void setDetailAddress(String detailAddress) {
			this.detailAddress = detailAddress;
		}

	}

	/** 各状态的时间，没有时为空 */
	public static class DateInfoBean {

		/**
		 * All six are strings. Test for empty as well as null before formatting, since a null
		 * check alone lets an empty value through.
		 */
		private String createDate;
		private String payDate;
		private String dispatchDate;
		private String cancelDate;
		private String acceptDate;
		private String commentDate;

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getPayDate() {
			return payDate;
		}

		public void setPayDate(String payDate) {
			this.payDate = payDate;
		}

		public String getDispatchDate() {
			return dispatchDate;
		}

		public void setDispatchDate(String dispatchDate) {
			this.dispatchDate = dispatchDate;
		}

		public String getCancelDate() {
			return cancelDate;
		}

		public void setCancelDate(String cancelDate) {
			this.cancelDate = cancelDate;
		}

		public String getAcceptDate() {
			return acceptDate;
		}

		public void setAcceptDate(String acceptDate) {
			this.acceptDate = acceptDate;
		}

		public String getCommentDate() {
			return commentDate;
		}

		public void setCommentDate(String commentDate) {
			this.commentDate = commentDate;
		}

	}
}
