/*
 * Extends the base result with a free-form result string, placed in the parcel after the base
 * error code. It can be built from a success flag or from an explicit error code. The string may
 * be null, and Parcel's writeString and readString carry a null through unchanged.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;

import androidx.annotation.Keep;

@Keep
public class QimoActionStringResult extends QimoActionBaseResult {
    public static final Creator<QimoActionStringResult> CREATOR = new Creator<QimoActionStringResult>() {
        @Override
        public QimoActionStringResult createFromParcel(Parcel in) {
            return new QimoActionStringResult(in);
        }

        @Override
        public QimoActionStringResult[] newArray(int size) {
            return new QimoActionStringResult[size];
        }
    };
    private String mResultString;

    public QimoActionStringResult(boolean result, String resultString) {
        super(result);
        mResultString = resultString;
    }

    public QimoActionStringResult(int errorCode, String resultString) {
        super(errorCode);
        mResultString = resultString;
    }

    public QimoActionStringResult(Parcel in) {
        super(in);
        mResultString = in.readString();
    }

    public String getResultString() {
        return mResultString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mResultString);
    }
}
