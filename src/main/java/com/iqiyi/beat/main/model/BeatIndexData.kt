/*
 * Bundles the lists one index response carries, each mapped by Gson from its JSON key: activities,
 * two producer lists, special recommended beats and daily images.
 */
package com.iqiyi.beat.main.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class BeatIndexData (

    @SerializedName("activities") val activities: ArrayList<Activitydata>,
    @SerializedName("recBeatMakerList") val recBeatMakerList: ArrayList<ProducerData>,
    @SerializedName("goodBeatMakerList") val goodBeatMakerList: ArrayList<ProducerData>,
    @SerializedName("specialRecBeatList") val specialRecBeatList: ArrayList<BeatData>,
    @SerializedName("eachDayRecImages") val eachDayRecImages: ArrayList<EachDayTopData>

)
