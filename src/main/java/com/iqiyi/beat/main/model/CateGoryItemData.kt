/*
 * A category id and name with a replaceable list of CategoryData tags, keyed to JSON by Gson
 * annotations.
 */
package com.iqiyi.beat.main.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CateGoryItemData(
    @SerializedName("category") val category: Int = 0,
    @SerializedName("categoryName") val categoryName: String = "",
    @SerializedName("tags") var tags: ArrayList<CategoryData>
)
