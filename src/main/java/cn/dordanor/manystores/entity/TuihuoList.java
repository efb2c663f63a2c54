/*
 * Holds one return or exchange order: its id, type, state, sub-state, refund amount, shop contact
 * and goods lines. All codes are strings, so screens compare them as text, for example
 * returnOrderState "3" for refunded. It implements Serializable to travel in an Intent, which
 * works only if every stored object, including each Order.GoodsInfoBean in goodsInfo, is
 * serializable too.
 */
package cn.dordanor.manystores.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 退换货列表的一项（退货列表接口 info 数组的元素），点开时整个传给退货详情页。
 */
public class TuihuoList implements Serializable {

	private String returnOrderId;
	private String returnOrderType; // 1 仅退款 2 退货退款 3 未发货退款
	private String returnOrderState; // 1 待处理 2 处理中 3 已退款 5 已取消 6 已拒绝
	private String returnOrderSubState; // 处理中的进度 1..8
	private String orderTotalPrice; // 退款金额
	private String shopName;
	private String shopPhone;
	/**
	 * Reuses the order entity's goods line type rather than a type of its own.
	 */
	private List<Order.GoodsInfoBean> goodsInfo;

	public String getReturnOrderId() {
		return returnOrderId;
	}

	public void setReturnOrderId(String returnOrderId) {
		this.returnOrderId = returnOrderId;
	}

	public String getReturnOrderType() {
		return returnOrderType;
	}

	public void setReturnOrderType(String returnOrderType) {
		this.returnOrderType = returnOrderType;
	}

	public String getReturnOrderState() {
		return returnOrderState;
	}

	public void setReturnOrderState(String returnOrderState) {
		this.returnOrderState = returnOrderState;
	}

	public String getReturnOrderSubState() {
		return returnOrderSubState;
	}

	public void setReturnOrderSubState(String returnOrderSubState) {
		this.returnOrderSubState = returnOrderSubState;
	}

	public String getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(String orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public List<Order.GoodsInfoBean> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<Order.GoodsInfoBean> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

}
