/*
 * Holds one return type as an id and its display text, both strings.
 */
package com.dordanor.zgjky.entity;

/**
 * 退货类型
 */
public class ReturnTypeEntity {

    private String typeId;
    private String typeContent;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

}
