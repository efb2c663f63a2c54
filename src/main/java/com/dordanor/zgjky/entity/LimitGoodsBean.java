/*
 * Holds one flash-sale goods item with both prices as text. A view can show goodsPrice as the
 * struck-out price beside goodsLimitPrice.
 */
package com.dordanor.zgjky.entity;

/** 首页限时抢购条里的一件商品：原价 goodsPrice，抢购价 goodsLimitPrice */
public class LimitGoodsBean {

    private String goodsId;
    private String goodsName;
    private String imgUrl;
    private String goodsPrice;
    /**
     * This class does not compare or check the limit price against goodsPrice.
     */
    private String goodsLimitPrice;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsLimitPrice() {
        return goodsLimitPrice;
    }

    public void setGoodsLimitPrice(String goodsLimitPrice) {
        this.goodsLimitPrice = goodsLimitPrice;
    }
}
