/*
 * Holds a search request as a Parcelable so it can be passed between components: a source id, a
 * module id, a keyword and a keep-in-download-manager flag. The Parcel constructor reads the two
 * ints and two strings in exactly the order writeToParcel writes them.
 */
package com.velreren.baselib.vivoinstaller;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchData implements Parcelable {

    /**
     * 来源ID
     */
    public int originId;

    /**
     * 模块ID
     */
    public String moduleId;

    /**
     * 关键字
     */
    public String keyWord;

    /**
     * 是否需要放入下载管理保存
     */
    public int needKeepStore;

    public SearchData() {
    }

    public SearchData(Parcel in) {
        // The read order must match writeToParcel: originId, moduleId, keyWord, then
        // needKeepStore.
        originId = in.readInt();
        moduleId = in.readString();
        keyWord = in.readString();
        needKeepStore = in.readInt();
    }

    public static final Creator<SearchData> CREATOR = new Creator<SearchData>() {
        @Override
        public SearchData createFromParcel(Parcel in) {
            return new SearchData(in);
        }

        @Override
        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string that labels each of the four fields.
        StringBuffer sb = new StringBuffer();

        sb.append(" mOriginId ").append(this.originId);
        sb.append(" mModuleId ").append(this.moduleId);
        sb.append(" mKeyWord ").append(this.keyWord);
        sb.append("mNeedKeepStore ").append(this.needKeepStore);

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor. Any change on one side needs the same
        // change on the other.
        dest.writeInt(originId);
        dest.writeString(moduleId);
        dest.writeString(keyWord);
        dest.writeInt(needKeepStore);
    }
}
