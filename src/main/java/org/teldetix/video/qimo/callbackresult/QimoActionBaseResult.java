/*
 * Carries the outcome of a cast action as one integer error code and moves it through Parcel. Only
 * a code of exactly zero counts as success in isSuccess, so 5 and ERROR_CODE_FAIL both give false.
 * Each subclass calls a matching super constructor and super.writeToParcel first, so the error
 * code is always the first int in the parcel and the subclass fields follow it.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class QimoActionBaseResult implements Parcelable {
    public static final Creator<QimoActionBaseResult> CREATOR = new Creator<QimoActionBaseResult>() {
        @Override
        public QimoActionBaseResult createFromParcel(Parcel in) {
            return new QimoActionBaseResult(in);
        }

        @Override
        public QimoActionBaseResult[] newArray(int size) {
            return new QimoActionBaseResult[size];
        }
    };
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_FAIL = 999999;

    /**
     * Shared instances returned by getBooleanInstance, so no new object is allocated per call;
     * mErrorCode is private with no setter, so their codes stay fixed.
     */
    public static final QimoActionBaseResult SUCCESS = new QimoActionBaseResult(ERROR_CODE_SUCCESS);
    public static final QimoActionBaseResult FAIL = new QimoActionBaseResult(ERROR_CODE_FAIL);

    private int mErrorCode;

    public static QimoActionBaseResult getBooleanInstance(boolean result) {
        return result ? SUCCESS : FAIL;
    }

    public QimoActionBaseResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public QimoActionBaseResult(boolean result) {
        mErrorCode = (result) ? ERROR_CODE_SUCCESS : ERROR_CODE_FAIL;
    }

    /**
     * Reads exactly one int, so a subclass must read its own fields only after calling this
     * constructor.
     */
    public QimoActionBaseResult(Parcel in) {
        mErrorCode = in.readInt();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public boolean isSuccess() {
        return mErrorCode == ERROR_CODE_SUCCESS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mErrorCode);
    }
}
