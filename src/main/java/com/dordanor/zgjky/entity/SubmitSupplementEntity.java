/*
 * Carries the follow-up reviews of one order for one shop, to be turned into JSON and sent. The
 * outer fields name the order, user and shop, and each CommentInfoBean ties follow-up text to one
 * earlier review and goods item.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

/**
 * 提交追加评价的内容，转成 JSON 作为 commentsInfo 参数。
 */
public class SubmitSupplementEntity {

    private String orderId;
    private String userId;
    private String shopId;
    /**
     * Holds one entry for each goods item that gets a follow-up; a null or empty list sends no
     * entries.
     */
    private List<CommentInfoBean> commentInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public List<CommentInfoBean> getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(List<CommentInfoBean> commentInfo) {
        this.commentInfo = commentInfo;
    }

    /**
     * One follow-up. Its id points at the first review that it extends.
     */
    public static class CommentInfoBean {

        /**
         * If the JSON mapper goes by field or property names, renaming commeneId changes the key
         * that is sent.
         */
        private String commeneId; // 评价id
        private String content; // URL 编码
        private String goodsId;

        public String getCommeneId() {
            return commeneId;
        }

        public void setCommeneId(String commeneId) {
            this.commeneId = commeneId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

    }
}
