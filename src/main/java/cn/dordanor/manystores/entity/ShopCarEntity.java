/*
 * Holds one cart shop and its goods as a Serializable bean, so the whole object can be passed
 * between screens. Every field is stored and returned as given by plain accessors. Nothing is
 * checked or derived here, so allPrice and the text fields must be kept in line with the goods by
 * the screens that set them.
 */
package cn.dordanor.manystores.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One shop of the cart with its goods. goodsMark lists the shop's offers, comma-separated ("1"
 * coupons, "2" red packets). check is the shop's tick; preferentialId the coupon chosen for it on
 * the confirm screen. allPrice, the usable coupons and delivery methods, their texts (youhui,
 * peisong) and the buyer's message (liuyan) are kept by the older confirm screen.
 */
public class ShopCarEntity implements Serializable {
    /**
     * Fixed at 1L so serialized copies stay readable after compatible field changes; altering it
     * makes copies serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String shopId;
    private String shopName;
    private String shopImage;
    private String goodsMark;
    private List<GoodsInfoEntity> goodsInfo;
    /**
     * Primitive, so a shop starts unticked until a screen sets it.
     */
    private boolean check;
    private String preferentialId;
    /**
     * The only numeric money field in this class; the other amounts in these entities are strings,
     * so callers convert between the two forms.
     */
    private double allPrice;
    /**
     * Transient, like the next list, so Java serialization skips both: a deserialized copy has
     * them null, and they must be filled again before use.
     */
    private transient List<CanUseYouhuiEntity> canUseYouhuiEntity;
    private transient List<CanUsePeisongEntity> canUsePeisongEntity;
    /**
     * These display texts are kept apart from the two lists above, so they survive serialization
     * while the lists do not.
     */
    private String youhui;
    private String peisong;
    private String liuyan;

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

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getGoodsMark() {
        return goodsMark;
    }

    public void setGoodsMark(String goodsMark) {
        this.goodsMark = goodsMark;
    }

    public List<GoodsInfoEntity> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsInfoEntity> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getPreferentialId() {
        return preferentialId;
    }

    public void setPreferentialId(String preferentialId) {
        this.preferentialId = preferentialId;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public List<CanUseYouhuiEntity> getCanUseYouhuiEntity() {
        return canUseYouhuiEntity;
    }

    public void setCanUseYouhuiEntity(List<CanUseYouhuiEntity> canUseYouhuiEntity) {
        this.canUseYouhuiEntity = canUseYouhuiEntity;
    }

    public List<CanUsePeisongEntity> getCanUsePeisongEntity() {
        return canUsePeisongEntity;
    }

    public void setCanUsePeisongEntity(List<CanUsePeisongEntity> canUsePeisongEntity) {
        this.canUsePeisongEntity = canUsePeisongEntity;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    public String getPeisong() {
        return peisong;
    }

    public void setPeisong(String peisong) {
        this.peisong = peisong;
    }

    public String getLiuyan() {
        return liuyan;
    }

    public void setLiuyan(String liuyan) {
        this.liuyan = liuyan;
    }
}
