package com.renralio.voicebook.entity.shopping;

/**
 * One product category of the mall home: its id (empty for "全部") and its name.
 */
public class ShoppingHomeClassificationEntity {
    private String categoryId = "";
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
