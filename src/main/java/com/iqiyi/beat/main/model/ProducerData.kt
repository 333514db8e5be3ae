/*
 * Carries a producer's profile, play and work totals, follow state and brand. Gson reads it from
 * JSON, and it can be passed between Android components as a Parcelable. A parcel holds no field
 * names, so writeToParcel and Creator must keep the same order and types.
 */
package com.iqiyi.beat.main.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProducerData(
    @SerializedName("avatar") val avatar: String,
    @SerializedName("createdTimeStr") val createdTimeStr: String,
    @SerializedName("description") val description: String,
    @SerializedName("stageName") val stageName: String,
    @SerializedName("level") val level: Int,
    @SerializedName("status") val status: Int,
    @SerializedName("totalOnlinePlay") val totalOnlinePlay: Long,
    @SerializedName("totalOnlineWork") val totalOnlineWork: Int,
    @SerializedName("uid") val uid: Long,
    @SerializedName("totalAttentionNum") var totalAttentionNum: Long = 0,
    @SerializedName("attention") var attention: Boolean = false,
    @SerializedName("brandId") var brandId: Long = 0,
    @SerializedName("brandName") var brandName: String = "",
    @SerializedName("roleCode") var roleCode: Int = 0
) : Parcelable {

    /**
     * Writes each property in declaration order, with the Boolean written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeString(createdTimeStr)
        parcel.writeString(description)
        parcel.writeString(stageName)
        parcel.writeInt(level)
        parcel.writeInt(status)
        parcel.writeLong(totalOnlinePlay)
        parcel.writeInt(totalOnlineWork)
        parcel.writeLong(uid)
        parcel.writeLong(totalAttentionNum)
        parcel.writeInt(if (attention) 1 else 0)
        parcel.writeLong(brandId)
        parcel.writeString(brandName)
        parcel.writeInt(roleCode)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reached through CREATOR so that Android can rebuild instances and arrays from a parcel.
     */
    class Creator : Parcelable.Creator<ProducerData> {
        override fun createFromParcel(parcel: Parcel): ProducerData {
            // Reads values in writeToParcel's order. Each !! throws if a string reads back as
            // null, and any nonzero Int sets attention to true.
            return ProducerData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        /**
         * Gives Android a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<ProducerData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, the name Android looks up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ProducerData> = Creator()
    }
}
