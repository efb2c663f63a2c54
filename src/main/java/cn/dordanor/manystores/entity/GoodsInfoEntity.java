package cn.dordanor.manystores.entity;

import com.dordanor.zgjky.entity.ConfirmOrderEntity;

/**
 * One goods line of a shop in the cart (or of a direct purchase, shopCarId "0"): the confirm
 * order's goods line, with the cart's description, old price and tick (check, kept on the client).
 * Prices and the count are strings; skuid is the chosen spec ("0" or "" when the goods has none).
 */
public class GoodsInfoEntity extends ConfirmOrderEntity.GoodsInfoBean {
    /**
     * Changing this value makes copies serialized earlier unreadable, so leave it as is when only
     * adding fields.
     */
    private static final long serialVersionUID = 1L;
    private String goodsDescr;
    private String oldPrice;
    /**
     * Defaults to false, so a line built by hand, such as a direct purchase, starts unticked
     * unless set.
     */
    private boolean check;

    public String getGoodsDescr() {
        return goodsDescr;
    }

    public void setGoodsDescr(String goodsDescr) {
        this.goodsDescr = goodsDescr;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
