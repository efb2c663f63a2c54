/*
 * A filter section holding its option list, an open flag and the label of the current choice. Like
 * FilterBean, setSectionId and setSectionTitle also set the inherited key and value.
 */
package com.dordanor.zgjky.entity;

import java.util.List;

public class FilterEntity extends KeyAndValueBean {
    /**
     * Null until setItems is called.
     */
    private List<FilterBean> items;

    public List<FilterBean> getItems() {
        return items;
    }

    public void setItems(List<FilterBean> items) {
        this.items = items;
    }

    /**
     * Every section starts closed.
     */
    private boolean isOpen = false;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Defaults to 全部 (all) until a choice is set.
     */
    private String filter = "全部";

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    private String sectionId;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        setKey(sectionId);
        this.sectionId = sectionId;
    }

    private String sectionTitle;

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        setValue(sectionTitle);
        this.sectionTitle = sectionTitle;
    }

}
