/*
 * Plain string holder for one banner slide, and both fields stay null until their setters run.
 */
package com.dordanor.zgjky.entity;

/** 首页轮播图的一项：图片地址（相对 Urls.url），点击打开的网页地址 adUrl（可为空） */
public class BannerBean {

    private String imgUrl;
    private String adUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
