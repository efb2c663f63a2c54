/*
 * Models the order request in three nested levels: the order, one ShopInfoBean per shop, and one
 * GoodsInfoBean per goods line. All three have plain getters and setters and no checks. A caller
 * fills the top fields, builds a shop part with its own goods lines for each shop, and serializes
 * the whole tree to JSON. The innermost goods bean is separate from Order.GoodsInfoBean and
 * carries only ids and a count, no prices.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/**
 * The order sent to order creation as JSON: the user, the address, the amount the screen shows,
 * the points money used (score, empty when none), the platform coupon and one part per shop.
 */
public class OrderInfo {
    private String userId;
    private String addressId;
    /**
     * The amount shown on screen, as a string; nothing here computes it or checks it against the
     * shop parts.
     */
    private String ordersMoney;
    /**
     * Empty rather than null when no points are used, so a JSON writer that skips nulls still
     * sends this field.
     */
    private String score;
    /**
     * A JSON mapper that uses field names as keys sends exactly this spelling, so renaming the
     * field changes the key sent.
     */
    private String platformlCouponId;
    /**
     * One entry per shop. An order across two shops carries two entries, and creation answers with
     * one order id per shop.
     */
    private List<ShopInfoBean> shopInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getOrdersMoney() {
        return ordersMoney;
    }

    public void setOrdersMoney(String ordersMoney) {
        this.ordersMoney = ordersMoney;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPlatformlCouponId() {
        return platformlCouponId;
    }

    public void setPlatformlCouponId(String platformlCouponId) {
        this.platformlCouponId = platformlCouponId;
    }

    public List<ShopInfoBean> getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(List<ShopInfoBean> shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * One shop's part: the coupon and delivery method chosen, the buyer's message (URL-encoded) and
     * the goods.
     */
    public static class ShopInfoBean {
        private String shopId;
        private String preferentialId;
        /**
         * The delivery method id and its freight sit in each shop part, so each shop can use a
         * different method.
         */
        private String transportId;
        private String transportMoney;
        /**
         * Set already URL-encoded, the same form OrderDetail.buyerMessage is read back in.
         */
        private String buyerMessage;
        private List<GoodsInfoBean> goodsInfo;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getPreferentialId() {
            return preferentialId;
        }

        public void setPreferentialId(String preferentialId) {
            this.preferentialId = preferentialId;
        }

        public String getTransportId() {
            return transportId;
        }

        public void setTransportId(String transportId) {
            this.transportId = transportId;
        }

        public String getTransportMoney() {
            return transportMoney;
        }

        public void setTransportMoney(String transportMoney) {
            this.transportMoney = transportMoney;
        }

        public String getBuyerMessage() {
            return buyerMessage;
        }

        public void setBuyerMessage(String buyerMessage) {
            this.buyerMessage = buyerMessage;
        }

        public List<GoodsInfoBean> getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        /**
         * A goods line: its cart line ("0" when bought directly), goods, spec and count.
         */
        public static class GoodsInfoBean {
            /**
             * "0" marks a direct purchase with no cart line; any other value points at the cart
             * line being ordered.
             */
            private String shopCarId;
            private String goodsId;
            /**
             * The spec id; "0" or empty when the goods has no specs, as in GoodsInfoEntity.
             */
            private String skuid;
            /**
             * The count as a string, for example "2"; nothing here checks that it is positive.
             */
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

            public String getGoodsCount() {
                return goodsCount;
            }

            public void setGoodsCount(String goodsCount) {
                this.goodsCount = goodsCount;
            }
        }
    }
}
