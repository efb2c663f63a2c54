/*
 * Bean for one hot shop in the brand section: id, name, image, fans and sales counts as strings,
 * whether the user follows the shop, and a list of its hot Goods.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/** 品牌会的热卖店铺：粉丝数、销量、当前用户是否关注（"1" 已关注，"0" 未关注）和店铺的几件热卖商品 */
public class HotRecommend {

    private String shopId;
    private String shopName;
    private String imgUrl;
    private String fansCount;
    private String saleCount;
    /**
     * A string flag. The test equals("1") is false for both "0" and null, so it treats a missing
     * value as not followed.
     */
    private String isAttention;
    /**
     * Reuses the Goods bean, so only the fields the answer fills are set and the rest stay null.
     */
    private List<Goods> goodsList;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Goods> goodsList) {
        this.goodsList = goodsList;
    }
}
