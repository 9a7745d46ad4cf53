/*
 * Data holder for one category, linked to its parent by parentCategoryId.
 */
package com.talsatix.liveclass.model

data class Category(
    var categoryId: Long,
    var categoryName: String,
    var parentCategoryId: Long,
    var sortOrder: Int,
    var categoryCode: String
)
