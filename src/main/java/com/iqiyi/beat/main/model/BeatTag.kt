/*
 * A tag from JSON with an id, a name and a category; isChoiced is a mutable flag that starts
 * false.
 */
package com.iqiyi.beat.main.model

import com.google.gson.annotations.SerializedName

data class BeatTag (

    @SerializedName("isChoiced") var isChoiced: Boolean=false,
    @SerializedName("tagId") var tagId: Int=0,
    @SerializedName("tagName") var tagName: String,
    @SerializedName("category") var category: Int=0

)
