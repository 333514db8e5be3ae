/*
 * Extends the base result with an integer volume, placed in the parcel after the base error code.
 * It is built only from an explicit error code, and the volume is stored as given with no bounds
 * check.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class QimoActionVolumeResult extends QimoActionBaseResult implements Parcelable {
    public static final Creator<QimoActionVolumeResult> CREATOR = new Creator<QimoActionVolumeResult>() {
        @Override
        public QimoActionVolumeResult createFromParcel(Parcel in) {
            return new QimoActionVolumeResult(in);
        }

        @Override
        public QimoActionVolumeResult[] newArray(int size) {
            return new QimoActionVolumeResult[size];
        }
    };
    private int mVolume;

    public QimoActionVolumeResult(int errorCode, int volume) {
        super(errorCode);
        mVolume = volume;
    }

    /**
     * Reads the error code through super first and then the volume, in the same order as
     * writeToParcel.
     */
    public QimoActionVolumeResult(Parcel in) {
        super(in);
        mVolume = in.readInt();
    }

    public int getVolume() {
        return mVolume;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mVolume);
    }
}
