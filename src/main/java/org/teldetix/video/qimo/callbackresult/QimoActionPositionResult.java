/*
 * Extends the base result with a playback position held as a long, placed in the parcel after the
 * base error code. It can be built from a success flag or from an explicit error code. The
 * position is read back with readLong to match the writeLong in writeToParcel.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class QimoActionPositionResult extends QimoActionBaseResult implements Parcelable {
    public static final Creator<QimoActionPositionResult> CREATOR = new Creator<QimoActionPositionResult>() {
        @Override
        public QimoActionPositionResult createFromParcel(Parcel in) {
            return new QimoActionPositionResult(in);
        }

        @Override
        public QimoActionPositionResult[] newArray(int size) {
            return new QimoActionPositionResult[size];
        }
    };
    private long ms;

    public QimoActionPositionResult(boolean result, long ms) {
        super(result);
        this.ms = ms;
    }

    public QimoActionPositionResult(int errorCode, long ms) {
        super(errorCode);
        this.ms = ms;
    }

    /**
     * super(in) must run first because the error code comes before the position in the parcel.
     */
    public QimoActionPositionResult(Parcel in) {
        super(in);
        ms = in.readLong();
    }

    public long getPosition() {
        return ms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(ms);
    }
}
