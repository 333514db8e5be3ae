/*
 * Parcelable record of one album's automatic-download state: whether it is on, whether anything is
 * reserved, the last episodes seen, a success date, a name, an update time and a set of reserved
 * VideoInfo items. The two sets are flattened to lists when written and rebuilt as HashSets when
 * read, so element order is not kept across a Parcel. Two entities count as equal when both have
 * the same non-empty variName, or when their albumIds match.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.download.model.VideoInfo;

public class AutoEntity implements Parcelable {
    public static final Creator<AutoEntity> CREATOR = new Creator<AutoEntity>() {
        @Override
        public AutoEntity createFromParcel(Parcel in) {
            return new AutoEntity(in);
        }

        @Override
        public AutoEntity[] newArray(int size) {
            return new AutoEntity[size];
        }
    };

    public String albumId = "";
    public boolean isOpen = false;

    public boolean hasReserve = false;
    public Set<String> lastEpisodes = new HashSet<>();


    public String successDate = "";
    public String variName = "";
    /**
     * This is the default for an entity that was never updated. The Parcel constructor overwrites
     * it with whatever string was written, including null.
     */
    public String updateTime = "1970-01-01";
    public  Set<VideoInfo> reserves = new HashSet<>();

    public AutoEntity() {
    }

    public AutoEntity(Parcel in) {
        albumId = in.readString();
        isOpen = in.readByte() == 0 ? false : true;
        hasReserve = in.readByte() == 0 ? false : true;
        // A list written as null comes back null here. It is replaced by an empty set so that
        // lastEpisodes and reserves stay non-null after unparceling.
        ArrayList<String> arr = in.readArrayList(String.class.getClassLoader());
        lastEpisodes = arr == null ? new HashSet<String>() : new HashSet<>(arr);
        successDate = in.readString();
        variName = in.readString();
        updateTime = in.readString();
        ArrayList<VideoInfo> reserveVideoInfo = in.readArrayList(VideoInfo.class.getClassLoader());
        reserves = reserveVideoInfo == null ? new HashSet<VideoInfo>() : new HashSet<>(reserveVideoInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // An argument that is not an AutoEntity throws ClassCastException instead of returning
        // false.
        AutoEntity info = (AutoEntity)obj;
        boolean equal = false;

        // Example: variName "a" against "b" with albumId "1" on both sides still returns true,
        // because the albumId test runs whenever the name test fails.
        if (!TextUtils.isEmpty(variName) && !TextUtils.isEmpty(info.variName)) {
            equal = variName.equals(info.variName);
        }

        return equal || TextUtils.equals(info.albumId, albumId);
    }

    @Override
    public int hashCode() {
        // Constant, because equals may match on either variName or albumId, so no single field
        // can key it.
        return 0;
    }

    @Override
    public String toString() {
        return "AutoEntity->" + "albumid:" + albumId + " isOpen:" + isOpen + " hasReserve:" + hasReserve + " lastEpisode:" + lastEpisodes
                + " mSuccessDate:" + successDate + " mVariName:" + variName + " reserves:" + reserves + " mUpdateTime:" + updateTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeByte((byte) (hasReserve ? 1 : 0));
        // Copies the set into a list so writeList can send it. The Parcel constructor turns the
        // list back into a set.
        dest.writeList(new ArrayList<>(lastEpisodes));
        dest.writeString(successDate);
        dest.writeString(variName);
        dest.writeString(updateTime);
        dest.writeList(new ArrayList<>(reserves));
    }

}
