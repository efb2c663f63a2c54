package com.dordanor.zgjky.entity;

/**
 * 轮播图：图片地址（相对 Urls.url）和点击打开的广告网页地址（可为空）。
 */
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
