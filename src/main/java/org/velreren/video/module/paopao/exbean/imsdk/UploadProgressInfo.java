/*
 * Pairs a file path with an integer upload progress value so the two can be passed through a
 * Parcel.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadProgressInfo implements Parcelable {
    public String filePath;
    public int progress;

    public static final Creator<UploadProgressInfo> CREATOR = new Creator<UploadProgressInfo>() {
        @Override
        public UploadProgressInfo createFromParcel(Parcel in) {
            return new UploadProgressInfo(in);
        }

        @Override
        public UploadProgressInfo[] newArray(int size) {
            return new UploadProgressInfo[size];
        }
    };

    public UploadProgressInfo() {
    }

    /**
     * The path is read first and then the progress, the same order writeToParcel uses. A null
     * filePath is written and read back as null.
     */
    public UploadProgressInfo(Parcel in) {
        filePath = in.readString();
        progress = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeInt(progress);
    }
}
