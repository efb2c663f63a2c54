package com.dordanor.zgjky.entity;

import cn.dordanor.manystores.entity.ShopCarEntity;

import java.util.List;

/**
 * The goods chosen to buy, by shop, handed to the confirm-order screen as JSON (from the cart or
 * the goods detail); the confirm screen sends it on to the server with each shop's coupon.
 */
public class ChooseBuyEntity {
    /**
     * These travel as JSON between screens, so both ends must agree on the names userId and
     * shopInfo.
     */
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
