/*
 * One selectable option inside a filter section, carrying a checked flag. Setting the id or title
 * also writes the inherited key or value, so the two stay matched only when these setters are
 * used.
 */
package com.dordanor.zgjky.entity;

public class FilterBean extends KeyAndValueBean {
    /**
     * A boxed Boolean starting at false; setCheck(null) makes getCheck return null.
     */
    private Boolean isCheck = false;

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        setKey(itemId);
        this.itemId = itemId;
    }

    private String itemTitle;

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        setValue(itemTitle);
        this.itemTitle = itemTitle;
    }
}
