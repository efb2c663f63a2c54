/*
 * Two string fields with accessors and no checks; either may be null until set.
 */
package cn.dordanor.manystores.entity;

/** 品牌会的推荐品牌：品牌店铺的 logo，点击进入店铺 shopId */
public class BrandRecommend {

    private String shopId;
    private String imgUrl;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
