/*
 * Holds one activity entry that Gson fills from JSON, with each property bound to the key named in
 * its @SerializedName annotation.
 */
package com.iqiyi.beat.main.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * As a data class, equals and hashCode still compare loginVisible, even though toString leaves it
 * out.
 */
data class Activitydata(

    @SerializedName("bannerApp") val bannerApp: String,
    @SerializedName("name") val name: String,
    @SerializedName("jumpUrl") val jumpUrl: String,
    @SerializedName("id") val id: Int,
    @SerializedName("sort") val sort: Int,
    @SerializedName("description") val description: ArrayList<String>,
    @SerializedName("loginVisible") val loginVisible: Boolean) {

    // loginVisible is left out of the string form
    override fun toString(): String =
        "Activitydata(bannerApp='$bannerApp', name='$name', jumpUrl='$jumpUrl', id=$id, sort=$sort, description=$description)"
}
