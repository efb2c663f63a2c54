/*
 * Holds one banner for a special sale session: its name, the imgUrlGoodsId value and the image
 * URL. All three are strings and stay null until set.
 */
package com.dordanor.zgjky.entity;

public class SpecialBannerEntity {
    /**
     * 专场名称
     **/
    private String specialName;

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    /**
     * 专场id
     **/
    private String imgUrlGoodsId;

    public String getImgUrlGoodsId() {
        return imgUrlGoodsId;
    }

    public void setImgUrlGoodsId(String imgUrlGoodsId) {
        this.imgUrlGoodsId = imgUrlGoodsId;
    }

    /**
     * 图片
     **/
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
