/*
 * Holds one tile of a home-page block as strings. type decides what id refers to, so id is read
 * only after type is checked.
 */
package com.dordanor.zgjky.entity;

/** 首页模块的一格：type 0 店铺、1 商品、其它为专题，id 是对应的店铺/商品/专题 id */
public class MarketBean {

    private String id;
    /**
     * Compared as text: "0" and "1" are named cases, and any other value, null included, falls to
     * the topic case.
     */
    private String type;
    private String title;
    private String subTitle;
    private String imgUrl;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
