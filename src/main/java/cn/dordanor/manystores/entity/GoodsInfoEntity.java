package cn.dordanor.manystores.entity;

import java.io.Serializable;

/**
 * One goods line of a shop in the cart (or of a direct purchase, shopCarId "0"). Prices and the
 * count are strings; skuid is the chosen spec ("0" or "" when the goods has none). check is the
 * cart's tick, kept on the client.
 */
public class GoodsInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String shopCarId;
    private String goodsId;
    private String skuid;
    private String goodsName;
    private String goodsPhoto;
    private String goodsType;
    private String goodsDescr;
    private String goodsPrice;
    private String oldPrice;
    private String goodsCount;
    private boolean check;

    public String getShopCarId() {
        return shopCarId;
    }

    public void setShopCarId(String shopCarId) {
        this.shopCarId = shopCarId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public void setGoodsPhoto(String goodsPhoto) {
        this.goodsPhoto = goodsPhoto;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsDescr() {
        return goodsDescr;
    }

    public void setGoodsDescr(String goodsDescr) {
        this.goodsDescr = goodsDescr;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
