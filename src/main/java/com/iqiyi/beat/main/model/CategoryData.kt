/*
 * Holds one tag that Gson reads from JSON, with its id, its name and whether it is chosen.
 */
package com.iqiyi.beat.main.model

import com.google.gson.annotations.SerializedName

data class CategoryData(
    @SerializedName("isChoiced") var isChoiced: Boolean = false,
    @SerializedName("tagId") var tagId: Int = 0,
    @SerializedName("tagName") var tagName: String = ""
) {
    /**
     * Builds a new instance from the argument's fields and never reads the receiver.
     */
    fun clone(mCategoryData: CategoryData): CategoryData {
        var clone = CategoryData()
        clone.apply {
            isChoiced = mCategoryData.isChoiced
            tagId = mCategoryData.tagId
            tagName = mCategoryData.tagName
        }
        return clone
    }
}
