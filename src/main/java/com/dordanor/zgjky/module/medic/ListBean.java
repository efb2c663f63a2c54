/*
 * A plain data holder with four string fields and a getter and setter for each. Nothing is checked
 * or converted, so every field is null until it is set, and id is kept alongside the shown fields.
 */
package com.dordanor.zgjky.module.medic;

/**
 * 资讯列表的一条：图片地址、标题、日期。
 */
public class ListBean {
    private String id;
    private String img;
    private String title;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
