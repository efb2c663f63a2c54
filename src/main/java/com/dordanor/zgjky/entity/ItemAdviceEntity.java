/*
 * Holds one order that can take a complaint, together with its goods lines. Every field is a
 * String, and the complaint fields hold text that the reader decodes. A screen decides from
 * proposeState whether to offer a new complaint or to show the one already sent and its reply.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

/**
 * 可投诉的订单：proposeState 0 未投诉、1 已投诉；投诉内容和答复是 URL 编码（UTF-8）的。
 */
public class ItemAdviceEntity {
    /**
     * orderId and orderNum are separate strings, and this class does not relate one to the other.
     */
    private String orderId;
    private String orderNum;
    private String shopName;
    /**
     * Compared as text: "0" or "1" per the class note, and any other value, null included, fits
     * neither case.
     */
    private String proposeState;
    /**
     * This text and proposeAnswer are stored encoded and must be decoded before display. They may
     * be null while proposeState is "0".
     */
    private String propose;
    private String proposeAnswer;
    /**
     * May be null when it is not set; each row is this class's own GoodsListBean.
     */
    private List<GoodsListBean> goodsList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getProposeState() {
        return proposeState;
    }

    public void setProposeState(String proposeState) {
        this.proposeState = proposeState;
    }

    public String getPropose() {
        return propose;
    }

    public void setPropose(String propose) {
        this.propose = propose;
    }

    public String getProposeAnswer() {
        return proposeAnswer;
    }

    public void setProposeAnswer(String proposeAnswer) {
        this.proposeAnswer = proposeAnswer;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Goods line of a complainable order. It is separate from the other GoodsListBean types that
     * share its name in other entities, so imports must name the right outer class.
     */
    public static class GoodsListBean {
        private String goodsId;
        private String goodsName;
        private String goodsType;
        /**
         * The count is text; goodsType is the chosen specification as a string.
         */
        private String goodsCount;
        private String imgUrl;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(String goodsType) {
            this.goodsType = goodsType;
        }

        public String getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(String goodsCount) {
            this.goodsCount = goodsCount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
