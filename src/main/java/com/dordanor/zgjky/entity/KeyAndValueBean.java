/*
 * Simple string pair that can be built empty and filled through setters, or built in one go
 * through the two-argument constructor.
 */
package com.dordanor.zgjky.entity;

/**
 * 一对键值，如商品详情的服务标签（文字、图标资源 id）。
 */
public class KeyAndValueBean {
    private String key;
    private String value;

    /**
     * The empty constructor leaves key and value null.
     */
    public KeyAndValueBean() {
    }

    public KeyAndValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
