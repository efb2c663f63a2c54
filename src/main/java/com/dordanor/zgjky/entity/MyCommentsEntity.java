/*
 * Holds one of the user's reviews with its goods details and any follow-up review. All fields are
 * raw strings, and the encoded texts, the image list and the day interval are parsed by whoever
 * reads them.
 */
package com.dordanor.zgjky.entity;

/**
 * 我的评价列表的一项
 */
public class MyCommentsEntity {

    /**
     * commentId names this review, and goodsId links it to the goods detail.
     */
    private String commentId;
    private String goodsId;
    private String imgUrl; // 商品图片路径
    private String goodsName;
    private String goodsType; // 规格
    /**
     * The score is text and is not checked against any range here.
     */
    private String score;
    private String content; // URL 编码
    /**
     * Split on commas to get each image path; null or empty means no images.
     */
    private String images; // 评价图片路径，逗号分隔
    /**
     * secondInterval and secondContent are null or empty when there is no follow-up review.
     */
    private String secondInterval; // 追评在首评后几天
    private String secondContent; // URL 编码的追评
    /**
     * The date is kept as text in whatever form it was set.
     */
    private String commentDate;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getSecondInterval() {
        return secondInterval;
    }

    public void setSecondInterval(String secondInterval) {
        this.secondInterval = secondInterval;
    }

    public String getSecondContent() {
        return secondContent;
    }

    public void setSecondContent(String secondContent) {
        this.secondContent = secondContent;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

}
