/*
 * Extends the base result with a CastVideoState, a Parcelable nested inside this one. It is built
 * only from an explicit error code. It writes the base code and then the nested state, and reads
 * them back in the same order.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.businessdata.CastVideoState;

@Keep
public class QimoActionStateResult extends QimoActionBaseResult implements Parcelable {
    public static final Creator<QimoActionStateResult> CREATOR = new Creator<QimoActionStateResult>() {
        @Override
        public QimoActionStateResult createFromParcel(Parcel in) {
            return new QimoActionStateResult(in);
        }

        @Override
        public QimoActionStateResult[] newArray(int size) {
            return new QimoActionStateResult[size];
        }
    };
    private CastVideoState mState;

    public QimoActionStateResult(int errorCode, CastVideoState state) {
        super(errorCode);
        mState = state;
    }

    public QimoActionStateResult(Parcel in) {
        super(in);
        // CastVideoState's own class loader is passed so the nested Parcelable can be recreated
        // when this parcel is read back.
        mState = in.readParcelable(CastVideoState.class.getClassLoader());
    }

    public CastVideoState getState() {
        return mState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mState, flags);
    }
}
