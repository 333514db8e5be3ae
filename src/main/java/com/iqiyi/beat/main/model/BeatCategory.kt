/*
 * A named category and its list of BeatTag entries, bound to JSON keys; category is 0 unless
 * given.
 */
package com.iqiyi.beat.main.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class BeatCategory(
    @SerializedName("categoryName") var categoryName: String,
    @SerializedName("category") var category: Int=0,
    @SerializedName("tags") val tags: ArrayList<BeatTag>

    )
