/*
 * A named group of categories read from JSON, whose checks identify the group by exact label
 * match.
 */
package com.iqiyi.beat.main.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class BeatCategoryData(
    @SerializedName("groupName") var groupName: String? = "",
    @SerializedName("categories") val categories: ArrayList<BeatCategory>
) {
    /**
     * A null groupName gives false here, not an exception.
     */
    fun isMotion() = "情绪" == groupName
    fun isStyle() = "风格" == groupName
    fun isSort() = "排序方式" == groupName
    fun isBpm() = "BPM" == groupName
    fun isKey() = "KEY" == groupName
    fun isAuthorization() = "授权方式" == groupName
}
