/*
 * A category id and name, both strings, exposed through getters only.
 */
package com.talsatix.dfssclub.model;

public class Category {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
