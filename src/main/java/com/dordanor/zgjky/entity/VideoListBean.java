/*
 * Groups a titled, typed section with its list of VideoBean items; setList stores the given
 * reference and getList returns it, so changes made through either side show in both.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

/**
 * 健康视频的一个栏目：标题、类型和栏目里的视频。
 */
public class VideoListBean {
    private String title;
    private String type;
    private List<VideoBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<VideoBean> getList() {
        return list;
    }

    public void setList(List<VideoBean> list) {
        this.list = list;
    }
}
