/*
 * Holds one block of a recommendation feed as Gson reads it: a type code plus lists of beats,
 * producers, activities, brands and daily focus images. Each list starts empty when its key is
 * absent.
 */
package com.iqiyi.beat.main.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class MainRecommendItem(
    @SerializedName("type") val type: Int = 0,
    @SerializedName("recommendData") val recommendData: ArrayList<BeatData> = ArrayList(),//推荐音乐
    @SerializedName("producerData0") val producerData0: ArrayList<ProducerData> = ArrayList(),
    @SerializedName("producerData1") val producerData1: ArrayList<ProducerData> = ArrayList(),
    @SerializedName("activityData") val activityData: ArrayList<Activitydata> = ArrayList(),//活动
    @SerializedName("brandData") val brandData: ArrayList<BrandSearchData> = ArrayList(),//品牌数据
    @SerializedName("eachDayRecImages") var eachDayTopData: ArrayList<EachDayTopData> = ArrayList()//每日焦点
)
