package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameter bean a DownloadExBean carries across processes (DownloadExBean.paramBean). Its
 * callers only pass it through the parcel, so it holds no fields of its own.
 */
public class ParamBean implements Parcelable {
    public static final Creator<ParamBean> CREATOR = new Creator<ParamBean>() {
        @Override
        public ParamBean createFromParcel(Parcel source) {
            return new ParamBean();
        }

        @Override
        public ParamBean[] newArray(int size) {
            return new ParamBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
