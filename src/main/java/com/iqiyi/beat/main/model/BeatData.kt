/*
 * BeatData holds one beat's catalogue record, read from JSON by Gson through the SerializedName
 * keys; the defaults give empty strings, empty lists and zeros for any missing key when the class
 * is built through its constructor. It also travels between Android components as a Parcelable:
 * writeToParcel writes every field in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order, with each tag list written as a count followed by its strings. offLine is a
 * body property rather than a constructor parameter, so it is written last and set after
 * construction. equals and hashCode cover every constructor property but not offLine, while
 * isSameBeat compares beatId alone.
 */
package com.iqiyi.beat.main.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * equals and hashCode also read the var properties, so changing one such as playCount or liked
 * while the object sits in a HashSet or HashMap leaves it stored under its old hash.
 */
data class BeatData(
        @SerializedName("avatar") val avatar: String = "",
        @SerializedName("beatName") val beatName: String = "",
        @SerializedName("coverCdnUrl") val coverCdnUrl: String = "",
        @SerializedName("downloadMp3Url") val downloadMp3Url: String = "",
        @SerializedName("stageName") val stageName: String = "",
        @SerializedName("tryMp3Url") val tryMp3Url: String = "",
        @SerializedName("emotionTags") val emotionTags: ArrayList<String> = arrayListOf(),
        @SerializedName("styleTags") val styleTags: ArrayList<String> = arrayListOf(),
        @SerializedName("pitchNameTags") val pitchNameTags: ArrayList<String> = arrayListOf(),
        @SerializedName("signatureTags") val signatureTags: ArrayList<String> = arrayListOf(),
        @SerializedName("modeTags") val modeTags: ArrayList<String> = arrayListOf(),
        @SerializedName("price") val price: String = "",
        @SerializedName("bpm") val bpm: Int = 0,
        @SerializedName("beatMakerStatus") val beatMakerStatus: Int = 0,
        @SerializedName("favorite") val favorite: Int = 0,
        @SerializedName("freeDownloadId") val freeDownloadId: Int = 0,
        @SerializedName("playCount") var playCount: Int = 0,
        @SerializedName("beatId") val beatId: Long = 0L,
        @SerializedName("uid") val uid: Long = 0L,
        @SerializedName("duration") val duration: Long = 0L,
        @SerializedName("playing") val playing: Boolean = false,
        @SerializedName("realUrl") var realUrl: String = "",
        @SerializedName("deleted") var deleted: Int = 0,
        @SerializedName("brandId") var brandId: Long = 0L,
        @SerializedName("brandName") var brandName: String? = null,
        @SerializedName("collectionCount") var collectionCount: Long = 0L,
        @SerializedName("likeCount") var likeCount: Long = 0L,
        @SerializedName("commentCount") var commentCount: Long = 0L,
        @SerializedName("liked") var liked: Boolean = false,
        @SerializedName("collectioned") var collectioned: Boolean = false,
        @SerializedName("fmtDiscount") var fmtDiscount: String = "",
        @SerializedName("discountPrice") var discountPrice: String = "",
        @SerializedName("replenish") var replenish: Int = 0
): Parcelable {
    // Derived from [deleted], or set when the server refuses the beat's try-out as taken off sale.
    var offLine: Boolean = false
        get() = field || deleted == 1

    // Returns 0 because only strings and numbers are written, never file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here must match the read order in createFromParcel field for field, so a new
    // property has to go into the same position in both methods.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(avatar)
            writeString(beatName)
            writeString(coverCdnUrl)
            writeString(downloadMp3Url)
            writeString(stageName)
            writeString(tryMp3Url)
            // Each list is written as its size followed by its items, so the reader knows how many
            // strings to read; ["calm", "dark"] becomes 2, "calm", "dark".
            writeInt(emotionTags.size)
            emotionTags.forEach {
                writeString(it)
            }
            writeInt(styleTags.size)
            styleTags.forEach {
                writeString(it)
            }
            writeInt(pitchNameTags.size)
            pitchNameTags.forEach {
                writeString(it)
            }
            writeInt(signatureTags.size)
            signatureTags.forEach {
                writeString(it)
            }
            writeInt(modeTags.size)
            modeTags.forEach {
                writeString(it)
            }
            writeString(price)
            writeInt(bpm)
            writeInt(beatMakerStatus)
            writeInt(favorite)
            writeInt(freeDownloadId)
            writeInt(playCount)
            writeLong(beatId)
            writeLong(uid)
            writeLong(duration)
            // Booleans go out as 1 or 0 because they are read back with readInt() != 0.
            writeInt(if (playing) 1 else 0)
            writeString(realUrl)
            writeInt(deleted)
            writeLong(brandId)
            // brandName is the only nullable string, and the reader keeps it nullable, so a null
            // survives the round trip.
            writeString(brandName)
            writeLong(collectionCount)
            writeLong(likeCount)
            writeLong(commentCount)
            writeInt(if (liked) 1 else 0)
            writeInt(if (collectioned) 1 else 0)
            writeString(fmtDiscount)
            writeString(discountPrice)
            writeInt(replenish)
            // This goes through the getter, so a beat with deleted == 1 writes 1 here even if the
            // backing field is false; on reading, the field becomes true and the value is
            // unchanged.
            writeInt(if (offLine) 1 else 0)
        }
    }


    // offLine is left out, so two records that differ only in that flag compare equal, and
    // hashCode omits it too so the two methods stay consistent.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BeatData) return false
        return (avatar == other.avatar
                && beatName == other.beatName
                && coverCdnUrl == other.coverCdnUrl
                && downloadMp3Url == other.downloadMp3Url
                && stageName == other.stageName
                && tryMp3Url == other.tryMp3Url
                && emotionTags == other.emotionTags
                && styleTags == other.styleTags
                && pitchNameTags == other.pitchNameTags
                && signatureTags == other.signatureTags
                && modeTags == other.modeTags
                && price == other.price
                && bpm == other.bpm
                && beatMakerStatus == other.beatMakerStatus
                && favorite == other.favorite
                && freeDownloadId == other.freeDownloadId
                && playCount == other.playCount
                && beatId == other.beatId
                && uid == other.uid
                && duration == other.duration
                && playing == other.playing
                && realUrl == other.realUrl
                && deleted == other.deleted
                && brandId == other.brandId
                && brandName == other.brandName
                && collectionCount == other.collectionCount
                && likeCount == other.likeCount
                && commentCount == other.commentCount
                && liked == other.liked
                && collectioned == other.collectioned
                && fmtDiscount == other.fmtDiscount
                && discountPrice == other.discountPrice
                && replenish == other.replenish
                )
    }

    // The usual multiply-by-31 fold over the same properties equals uses; Int overflow simply
    // wraps. Int properties are added as they are, Longs through hashCode(), booleans as 1 or 0
    // and a null brandName as 0.
    override fun hashCode(): Int {
        var result = avatar.hashCode() 
        result = result * 31 + beatName.hashCode() 
        result = result * 31 + coverCdnUrl.hashCode() 
        result = result * 31 + downloadMp3Url.hashCode() 
        result = result * 31 + stageName.hashCode() 
        result = result * 31 + tryMp3Url.hashCode() 
        result = result * 31 + emotionTags.hashCode() 
        result = result * 31 + styleTags.hashCode() 
        result = result * 31 + pitchNameTags.hashCode() 
        result = result * 31 + signatureTags.hashCode() 
        result = result * 31 + modeTags.hashCode() 
        result = result * 31 + price.hashCode() 
        result = result * 31 + bpm 
        result = result * 31 + beatMakerStatus 
        result = result * 31 + favorite 
        result = result * 31 + freeDownloadId 
        result = result * 31 + playCount 
        result = result * 31 + beatId.hashCode() 
        result = result * 31 + uid.hashCode() 
        result = result * 31 + duration.hashCode() 
        result = result * 31 + (if (playing) 1 else 0) 
        result = result * 31 + realUrl.hashCode() 
        result = result * 31 + deleted 
        result = result * 31 + brandId.hashCode() 
        result = result * 31 + (brandName?.hashCode() ?: 0) 
        result = result * 31 + collectionCount.hashCode() 
        result = result * 31 + likeCount.hashCode() 
        result = result * 31 + commentCount.hashCode() 
        result = result * 31 + (if (liked) 1 else 0)
        result = result * 31 + (if (collectioned) 1 else 0)
        result = result * 31 + fmtDiscount.hashCode()
        result = result * 31 + discountPrice.hashCode()
        result = result * 31 + replenish

        return result
    }

    // Matches on beatId alone, so two snapshots of the same beat with different counts or like
    // states still match; two records both left at the default beatId 0 also match.
    fun isSameBeat(data: BeatData): Boolean{
        return data.beatId == this.beatId
    }

    // Prints only some of the properties; the pitch, signature and mode tags, brand, counts,
    // discount and offLine are not shown.
    override fun toString(): String {
        return "BeatData(avatar='$avatar', beatName='$beatName', coverCdnUrl='$coverCdnUrl', downloadMp3Url='$downloadMp3Url', stageName='$stageName', tryMp3Url='$tryMp3Url', emotionTags=$emotionTags, styleTags=$styleTags, price='$price', bpm=$bpm, beatMakerStatus=$beatMakerStatus, favorite=$favorite, freeDownloadId=$freeDownloadId, playCount=$playCount, beatId=$beatId, uid=$uid, duration=$duration,playing=$playing,realUrl=$realUrl)"
    }

    // Naming the companion CREATOR gives BeatData the static CREATOR field that the Android
    // Parcelable machinery looks up.
    companion object CREATOR : Parcelable.Creator<BeatData> {
        override fun createFromParcel(parcel: Parcel): BeatData {

            // The arguments follow the constructor's positional order, which is also the write
            // order. Each non-null string is read with !!, so a parcel that is out of step with
            // writeToParcel fails here with a NullPointerException.
            return parcel.run {
                BeatData(
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        readString()!!,
                        ArrayList<String>().apply {
                            val count = readInt()
                            for (i in 0 until count){
                                // A null entry inside a tag list is read back as an empty string
                                // instead of failing.
                                add(readString()?:"")
                            }
                        },
                        ArrayList<String>().apply {
                            val count = readInt()
                            for (i in 0 until count){
                                add(readString()?:"")
                            }
                        },
                        ArrayList<String>().apply {
                            val count = readInt()
                            for (i in 0 until count){
                                add(readString()?:"")
                            }
                        },
                        ArrayList<String>().apply {
                            val count = readInt()
                            for (i in 0 until count){
                                add(readString()?:"")
                            }
                        },
                        ArrayList<String>().apply {
                            val count = readInt()
                            for (i in 0 until count){
                                add(readString()?:"")
                            }
                        },
                        readString()!!,
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readInt(),
                        readLong(),
                        readLong(),
                        readLong(),
                        readInt()!=0,
                        readString()!!,
                        readInt(),
                        readLong(),
                        readString(),
                        readLong(),
                        readLong(),
                        readLong(),
                        readInt()!=0,
                        readInt()!=0,
                        readString()!!,
                        readString()!!,
                        readInt(),
                        ).apply {
                    // Read last because it was written last; it has to be set after construction
                    // because it is not a constructor parameter.
                    offLine = readInt() != 0
                }
            }
        }

        /**
         * Slots start as null, and the framework fills them through createFromParcel.
         */
        override fun newArray(size: Int): Array<BeatData?> {
            return arrayOfNulls<BeatData>(size)
        }
    }
}
