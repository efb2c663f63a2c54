package com.dordanor.zgjky.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One shop of the order being confirmed, as the server prices it: its goods (count items worth
 * goodsMoney), the coupons and delivery methods it can use, and the buyer's message (content)
 * typed on the screen.
 */
public class ConfirmOrderEntity {
    private String shopId;
    private String shopName;
    private String shopImage;
    /**
     * count and goodsMoney are kept as the text that was set; only goodsMoney is read here, by
     * getSubtotal.
     */
    private String count;
    private String goodsMoney;
    /**
     * No method in this class reads content; it is only stored and returned.
     */
    private String content;
    private List<GoodsInfoBean> goodsInfo;
    /**
     * Any of these lists may be null, and the select helpers then report no choice instead of
     * failing.
     */
    private List<CouponInfoBean> couponInfo;
    private List<TransportTypeInfoBean> transportTypeInfo;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGoodsMoney() {
        return goodsMoney;
    }

    public void setGoodsMoney(String goodsMoney) {
        this.goodsMoney = goodsMoney;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<GoodsInfoBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public List<CouponInfoBean> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(List<CouponInfoBean> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public List<TransportTypeInfoBean> getTransportTypeInfo() {
        return transportTypeInfo;
    }

    public void setTransportTypeInfo(List<TransportTypeInfoBean> transportTypeInfo) {
        this.transportTypeInfo = transportTypeInfo;
    }

    /** The chosen coupon, or null when none is chosen. */
    private CouponInfoBean selectedCoupon() {
        // Scans in list order and returns the first coupon whose flag is set, so if several are
        // flagged the later ones are ignored; a null or empty list gives null.
        if (couponInfo != null) {
            for (CouponInfoBean bean : couponInfo) {
                if (bean.isSelect()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** The chosen delivery method, or null when none is chosen. */
    private TransportTypeInfoBean selectedTransport() {
        // Same rule as selectedCoupon: the first flagged delivery method wins, and a null list
        // gives null.
        if (transportTypeInfo != null) {
            for (TransportTypeInfoBean bean : transportTypeInfo) {
                if (bean.isSelect()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** This shop's amount: goods, plus the chosen delivery fee, less the chosen coupon. */
    public double getSubtotal() {
        // Worked case: goodsMoney "100.00", a chosen delivery of "6.00" and a chosen coupon of
        // "10" give 100 + 6 - 10 = 96.0. A missing part adds or takes off nothing, and no lower
        // bound is applied to the result.
        double subtotal = toDouble(goodsMoney);
        TransportTypeInfoBean transport = selectedTransport();
        if (transport != null) {
            subtotal += toDouble(transport.getTransportMoney());
        }
        CouponInfoBean coupon = selectedCoupon();
        if (coupon != null) {
            // A chosen coupon whose preferentialMoney is null or empty takes off 0.
            subtotal -= toDouble(coupon.getPreferentialMoney());
        }
        return subtotal;
    }

    /** The chosen coupon as the coupon row shows it. */
    public String getCoupon() {
        CouponInfoBean coupon = selectedCoupon();
        // A selected bean with a null or empty preferentialId is shown as no coupon here, but
        // getSubtotal still subtracts its preferentialMoney.
        if (coupon == null || TextUtils.isEmpty(coupon.getPreferentialId())) {
            return "不使用优惠";
        }
        // Type "1" gets the red-packet wording, and any other type, null included, gets the coupon
        // wording; for example, money "5" with type "0" gives 省5元：店铺优惠券. The amount is inserted
        // exactly as stored.
        return "省" + coupon.getPreferentialMoney() + ("1".equals(coupon.getPreferentialType()) ? "元：店铺红包" : "元：店铺优惠券");
    }

    /** The chosen delivery method as the delivery row shows it, e.g. "快递配送 6.00元". */
    public String getTrans() {
        TransportTypeInfoBean transport = selectedTransport();
        // Returns an empty string when nothing is chosen. Otherwise it joins the name, a space,
        // the fee text unchanged and 元.
        return transport == null ? "" : transport.getTransportName() + " " + transport.getTransportMoney() + "元";
    }

    private static double toDouble(String value) {
        // Null or empty gives 0. Any other text must parse as a number, or Double.valueOf throws
        // NumberFormatException, which passes on to the caller of getSubtotal.
        return TextUtils.isEmpty(value) ? 0 : Double.valueOf(value);
    }

    /**
     * A goods line with the server's price.
     */
    public static class GoodsInfoBean implements Serializable {
        /**
         * The fixed serialVersionUID lets serialized instances keep loading after compatible field
         * changes; only this nested bean is Serializable.
         */
        private static final long serialVersionUID = 1L;
        /**
         * shopCarId, goodsId and skuid identify the line. Price and count are text, and no line
         * total is kept here.
         */
        private String shopCarId;
        private String goodsId;
        private String skuid;
        private String goodsName;
        private String goodsPhoto;
        private String goodsType;
        private String goodsPrice;
        private String goodsCount;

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

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }
    }

    /**
     * A coupon ("0") or red packet ("1") usable on this shop's part; select marks the chosen one.
     */
    public static class CouponInfoBean {
        private String preferentialId;
        /**
         * getCoupon tells apart only "1"; every other value is worded as a shop coupon.
         */
        private String preferentialType;
        /**
         * This amount as text is subtracted by getSubtotal and shown verbatim by getCoupon.
         */
        private String preferentialMoney;
        /**
         * The flag defaults to false. Only the first flagged bean in the list counts, so changing
         * the choice means clearing the earlier flag, or the earlier bean keeps winning.
         */
        private boolean select;

        public String getPreferentialId() {
            return preferentialId;
        }

        public void setPreferentialId(String preferentialId) {
            this.preferentialId = preferentialId;
        }

        public String getPreferentialType() {
            return preferentialType;
        }

        public void setPreferentialType(String preferentialType) {
            this.preferentialType = preferentialType;
        }

        public String getPreferentialMoney() {
            return preferentialMoney;
        }

        public void setPreferentialMoney(String preferentialMoney) {
            this.preferentialMoney = preferentialMoney;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * A delivery method of the shop with its fee; select marks the chosen one.
     */
    public static class TransportTypeInfoBean {
        private String transportId;
        private String transportName;
        /**
         * This fee as text is added by getSubtotal and printed verbatim by getTrans.
         */
        private String transportMoney;
        /**
         * Follows the same first-flag-wins rule as the coupon bean, and defaults to false.
         */
        private boolean select;

        public String getTransportId() {
            return transportId;
        }

        public void setTransportId(String transportId) {
            this.transportId = transportId;
        }

        public String getTransportName() {
            return transportName;
        }

        public void setTransportName(String transportName) {
            this.transportName = transportName;
        }

        public String getTransportMoney() {
            return transportMoney;
        }

        public void setTransportMoney(String transportMoney) {
            this.transportMoney = transportMoney;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
