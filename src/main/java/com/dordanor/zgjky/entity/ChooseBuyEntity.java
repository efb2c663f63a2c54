package com.dordanor.zgjky.entity;

import cn.dordanor.manystores.entity.ShopCarEntity;

import java.util.List;

/**
 * 要下单的商品，按店铺分组，以 JSON 交给确认订单页面。
 */
public class ChooseBuyEntity {
	private String userId;
	private List<ShopCarEntity> shopInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<ShopCarEntity> getShopInfo() {
		return shopInfo;
	}

	public void setShopInfo(List<ShopCarEntity> shopInfo) {
		this.shopInfo = shopInfo;
	}
}
