/*
 * Describes one product in a flash sale: id, name, info, image URL, sale and normal prices, stock
 * counts, timing and sale state. Every field is a String, including prices and counts, so nothing
 * is validated or parsed here. Callers must convert values before comparing them or doing
 * arithmetic.
 */
package com.dordanor.zgjky.entity;

public class RushGoodsEntity {
    /**
     * Stored independently of limitPoint, which the note below calls the sale start time.
     */
    private String startDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    private String limitPoint;  //抢购开始时间

    public String getLimitPoint() {
        return limitPoint;
    }

    public void setLimitPoint(String limitPoint) {
        this.limitPoint = limitPoint;
    }

    private String goodsId;  //商品Id

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    private String imgUrl;  //商品图片地址

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String goodsName;  //商品名字

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    private String goodsInfo;  //商品信息

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Sale price and normal price are both text, for example "9.90" and "19.90"; working out a
     * discount needs both parsed first.
     */
    private String goodsLimitPrice;   //限时抢购价格

    public String getGoodsLimitPrice() {
        return goodsLimitPrice;
    }

    public void setGoodsLimitPrice(String goodsLimitPrice) {
        this.goodsLimitPrice = goodsLimitPrice;
    }

    private String goodsPrice;  //商品价格

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    /**
     * Counts are strings too: for a total of "100" and bought of "40", a remaining stock of 60
     * comes out only after both are parsed to numbers.
     */
    private String totalGoodsCount;  //商品总数

    public String getTotalGoodsCount() {
        return totalGoodsCount;
    }

    public void setTotalGoodsCount(String totalGoodsCount) {
        this.totalGoodsCount = totalGoodsCount;
    }

    private String boughtGoodsCount;  //已购商品数

    public String getBoughtGoodsCount() {
        return boughtGoodsCount;
    }

    public void setBoughtGoodsCount(String boughtGoodsCount) {
        this.boughtGoodsCount = boughtGoodsCount;
    }

    private String limitState;  //抢购状态

    public String getLimitState() {
        return limitState;
    }

    public void setLimitState(String limitState) {
        this.limitState = limitState;
    }
}
