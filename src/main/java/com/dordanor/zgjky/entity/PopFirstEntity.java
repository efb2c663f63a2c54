/*
 * Stores a first-level category's id and name as a pair.
 */
package com.dordanor.zgjky.entity;

public class PopFirstEntity {
    private String CategoryId;   //记录第一级id
    private String CategoryName;  //记录第一级name

    public PopFirstEntity() {
    }

    /**
     * Takes the id first and the name second.
     */
    public PopFirstEntity(String categoryId, String categoryName) {
        CategoryName = categoryName;
        CategoryId = categoryId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
