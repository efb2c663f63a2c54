/*
 * Plain holder for one item of a topic goods list. All four fields are strings, the price
 * included, so it is shown as given, and each field stays null until set.
 */
package com.dordanor.zgjky.entity;

/** 专题（美食街）商品列表的一项 */
public class FootStreetEntity {

    private String goodsId;
    private String title;
    private String imgUrl;
    /**
     * The price is not parsed or formatted here.
     */
    private String price;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
