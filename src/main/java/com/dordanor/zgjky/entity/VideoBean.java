/*
 * Holds one video's title, cover image address and link address as three strings with plain
 * getters and setters; nothing is checked, so any of them may be null.
 */
package com.dordanor.zgjky.entity;

/**
 * 一个健康视频：标题、封面图地址和播放页地址。
 */
public class VideoBean {
    private String title;
    private String img;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
