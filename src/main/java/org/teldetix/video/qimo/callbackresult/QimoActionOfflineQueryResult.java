/*
 * Extends the base result with three ints describing an offline query: a state, a remaining count
 * and a completion percentage. The parcel holds the base error code, then state, remain and done
 * percent, and the Parcel constructor reads them in that order. A new field must therefore go at
 * the same position in both writeToParcel and the Parcel constructor.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class QimoActionOfflineQueryResult extends QimoActionBaseResult implements Parcelable {
    public static final Creator<QimoActionOfflineQueryResult> CREATOR = new Creator<QimoActionOfflineQueryResult>() {
        @Override
        public QimoActionOfflineQueryResult createFromParcel(Parcel in) {
            return new QimoActionOfflineQueryResult(in);
        }

        @Override
        public QimoActionOfflineQueryResult[] newArray(int size) {
            return new QimoActionOfflineQueryResult[size];
        }
    };
    private int mState;
    private int mRemain;
    private int mDonePercent;

    /**
     * true becomes error code zero and false becomes ERROR_CODE_FAIL; the three ints are stored as
     * given, so no range is enforced on donePercent.
     */
    public QimoActionOfflineQueryResult(boolean result, int state, int remain, int donePercent) {
        super(result);
        mState = state;
        mRemain = remain;
        mDonePercent = donePercent;
    }

    public QimoActionOfflineQueryResult(Parcel in) {
        super(in);
        mState = in.readInt();
        mRemain = in.readInt();
        mDonePercent = in.readInt();
    }

    public int getDonePercent() {
        return mDonePercent;
    }

    public int getRemain() {
        return mRemain;
    }

    public int getState() {
        return mState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mState);
        dest.writeInt(mRemain);
        dest.writeInt(mDonePercent);
    }
}
