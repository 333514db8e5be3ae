/*
 * Extends the base result with a single skip flag that goes into the parcel after the base error
 * code. The flag is written and read through the matching CoroutineUtils boolean helpers, so both
 * sides stay symmetric.
 */
package org.teldetix.video.qimo.callbackresult;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.common.util.CoroutineUtils;

@Keep
public class QimoActionSkipResult extends QimoActionBaseResult implements Parcelable {
    public static final Creator<QimoActionSkipResult> CREATOR = new Creator<QimoActionSkipResult>() {
        @Override
        public QimoActionSkipResult createFromParcel(Parcel in) {
            return new QimoActionSkipResult(in);
        }

        @Override
        public QimoActionSkipResult[] newArray(int size) {
            return new QimoActionSkipResult[size];
        }
    };
    private boolean mSkip;

    public QimoActionSkipResult(boolean result, boolean skip) {
        super(result);
        mSkip = skip;
    }

    public QimoActionSkipResult(Parcel in) {
        super(in);
        // This read must use the helper that pairs with the write in writeToParcel; a mismatched
        // read would misplace every later value in the parcel.
        mSkip = CoroutineUtils.readBoolean(in);
    }

    public boolean isSkip() {
        return mSkip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        CoroutineUtils.writeBoolean(dest, mSkip);
    }
}
