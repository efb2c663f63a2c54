/*
 * Holds the goods of an order that still lack a follow-up review, each with its first review. The
 * screen writes the user's follow-up into supplement on the same goods bean, and those values can
 * later be moved into SubmitSupplementEntity for sending.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

/**
 * 追加评价页用的订单评价信息（OrderCommentInfo 接口的 info）：还没有追评的商品和它们的首次评价。
 */
public class SupplementEntity {

    /**
     * May be null when the source has no goods, so check it before iterating.
     */
    private List<CommentGoodsInfoBean> goodsInfo;

    public List<CommentGoodsInfoBean> getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(List<CommentGoodsInfoBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * One goods item on the follow-up screen. It joins read-only data from the source with the
     * editable supplement field.
     */
    public static class CommentGoodsInfoBean {

        private String goodsId;
        private String goodsName;
        private String goodsPhoto;
        /**
         * The first review, which holds the id that the follow-up must reference.
         */
        private CommentInfoBean commentInfo;
        /**
         * Not part of the first review; it starts null and holds whatever the screen stores, still
         * unencoded unless the caller encodes it.
         */
        private String supplement; // 追评页填写的内容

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

        public String getGoodsPhoto() {
            return goodsPhoto;
        }

        public void setGoodsPhoto(String goodsPhoto) {
            this.goodsPhoto = goodsPhoto;
        }

        public CommentInfoBean getCommentInfo() {
            return commentInfo;
        }

        public void setCommentInfo(CommentInfoBean commentInfo) {
            this.commentInfo = commentInfo;
        }

        public String getSupplement() {
            return supplement;
        }

        public void setSupplement(String supplement) {
            this.supplement = supplement;
        }

    }

    /** 首次评价 */
    public static class CommentInfoBean {

        /**
         * This id is the value copied into SubmitSupplementEntity.CommentInfoBean when the
         * follow-up is sent.
         */
        private String commeneId; // 评价id
        private String content; // URL 编码
        private String score;
        /**
         * Split on commas to get each path; null or empty means the first review had no images.
         */
        private String images; // 图片路径，逗号分隔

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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

    }
}
