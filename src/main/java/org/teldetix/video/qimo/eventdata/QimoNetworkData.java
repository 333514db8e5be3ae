/*
 * Holds a result flag and a status string and moves them through Parcel. Unlike the other
 * Parcelable classes in this package, it does not extend BaseEventBusMessageEvent. Its parcel
 * therefore contains only the flag followed by the status, with no base data before them.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.common.util.CoroutineUtils;

@Keep
public class QimoNetworkData implements Parcelable {
    public static final Creator<QimoNetworkData> CREATOR = new Creator<QimoNetworkData>() {
        @Override
        public QimoNetworkData createFromParcel(Parcel in) {
            return new QimoNetworkData(in);
        }

        @Override
        public QimoNetworkData[] newArray(int size) {
            return new QimoNetworkData[size];
        }
    };
    private boolean mResult;
    private String mStatus;

    public QimoNetworkData(boolean result, String status) {
        mResult = result;
        mStatus = status;
    }

    /**
     * There is no super(in) call because the superclass adds nothing to the parcel. The flag is
     * read with the helper that pairs with the write in writeToParcel, and the status string is
     * read after it.
     */
    public QimoNetworkData(Parcel in) {
        mResult = CoroutineUtils.readBoolean(in);
        mStatus = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getResult() {
        return mResult;
    }

    public String getStatus() {
        return mStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CoroutineUtils.writeBoolean(dest, mResult);
        dest.writeString(mStatus);
    }
}
