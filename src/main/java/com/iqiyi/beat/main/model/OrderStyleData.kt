/*
 * Holds one sort option read by Gson: code, name and sort field.
 */
package com.iqiyi.beat.main.model

import com.google.gson.annotations.SerializedName

data class OrderStyleData(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("sortField") val sortField: String = ""
)
