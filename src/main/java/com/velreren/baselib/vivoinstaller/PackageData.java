/*
 * Carries one app package's listing and download details between components as a Parcelable. The
 * Parcel constructor and writeToParcel must keep one shared field order: dataId, the two titles,
 * score, ratersCount and the rest down to extraFlag, then the extras map. Parcel values are read
 * by position, so adding or moving a field means changing both methods at the same position.
 * CREATOR rebuilds instances from a Parcel. toString gives a single-line debug dump of most
 * fields.
 */
package com.velreren.baselib.vivoinstaller;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PackageData implements Parcelable {

    public String downloadUrl = null;
    public String iconUrl = null;
    public long dataId = 0;
    /**
     * Starts at -1 rather than Java's 0 default. As with versionCode, any value that is set is
     * carried unchanged through a Parcel round trip.
     */
    public int official = -1;
    public String packageName = null;
    public String patchStr = null;
    public int ratersCount = 0;
    public String sourceName;
    public float score = 0;
    /**
     * Starts as an empty map, so a default-built object written to a Parcel has a map for
     * writeMap. After unparceling it holds whatever readHashMap returned.
     */
    public HashMap<String, String> extras = new HashMap<>();
    public String title = null;
    public String titleZh = null;
    public long totalSize = 0;
    public int versionCode = -1;
    public String versionName = null;
    public int originId;
    public String modelId;
    public int isUpdate;
    public int extraFlag;

    public PackageData() {
    }

    public PackageData(Parcel in) {
        // Reads must follow writeToParcel exactly. Swapping two reads of the same type, for
        // example title and titleZh, would silently exchange their values with no error.
        dataId = in.readLong();
        titleZh = in.readString();
        title = in.readString();
        score = in.readFloat();
        ratersCount = in.readInt();
        packageName = in.readString();
        versionCode = in.readInt();
        versionName = in.readString();
        downloadUrl = in.readString();
        totalSize = in.readLong();
        iconUrl = in.readString();
        patchStr = in.readString();
        official = in.readInt();
        sourceName = in.readString();
        originId = in.readInt();
        modelId = in.readString();
        isUpdate = in.readInt();
        extraFlag = in.readInt();
        // The map comes last because writeToParcel writes it last.
        extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<PackageData> CREATOR = new Creator<PackageData>() {
        @Override
        public PackageData createFromParcel(Parcel in) {
            return new PackageData(in);
        }

        @Override
        public PackageData[] newArray(int size) {
            return new PackageData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        // The dump covers dataId, titleZh, score, ratersCount, package and version fields, the
        // URLs, size, patchStr, official, originId, modelId and isUpdate, in that order.
        StringBuffer sb = new StringBuffer();

        sb.append(dataId).append(" titleZh ").append(titleZh);
        sb.append(" score ").append(score).append(" ratersCount ").append(ratersCount);
        sb.append(" packageName ").append(packageName);
        sb.append(" versionCode ").append(versionCode);
        sb.append(" versionName ").append(versionName);
        sb.append(" downloadUrl ").append(downloadUrl);
        sb.append(" totalSize ").append(totalSize);
        sb.append(" iconUrl ").append(iconUrl).append(" patchStr ").append(patchStr);
        sb.append(" offical ").append(this.official);
        sb.append(" originId ").append(this.originId).append(" modelId ").append(modelId);
        sb.append(" isUpdate ").append(this.isUpdate);

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor, and the two lists must
        // change together.
        dest.writeLong(dataId);
        dest.writeString(titleZh);
        dest.writeString(title);
        dest.writeFloat(score);
        dest.writeInt(ratersCount);
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(downloadUrl);
        dest.writeLong(totalSize);
        dest.writeString(iconUrl);
        dest.writeString(patchStr);
        dest.writeInt(official);
        dest.writeString(sourceName);
        dest.writeInt(originId);
        dest.writeString(modelId);
        dest.writeInt(isUpdate);
        dest.writeInt(extraFlag);
        // writeMap pairs with readHashMap in the constructor, and both sit at the very end of the
        // stream.
        dest.writeMap(extras);
    }
}
