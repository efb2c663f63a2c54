package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * 下单时一个店铺及其商品。
 */
public class ShopCarEntity {
	private String shopId;
	private String shopName;
	private String shopImage;
	private String goodsMark;
	private String preferentialId;
	private List<GoodsInfoEntity> goodsInfo;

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

	public String getGoodsMark() {
		return goodsMark;
	}

	public void setGoodsMark(String goodsMark) {
		this.goodsMark = goodsMark;
	}

	public String getPreferentialId() {
		return preferentialId;
	}

	public void setPreferentialId(String preferentialId) {
		this.preferentialId = preferentialId;
	}

	public List<GoodsInfoEntity> getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(List<GoodsInfoEntity> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
