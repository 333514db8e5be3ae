/*
 * An event-bus message wrapping one QimoVideoDesc. The constructor also sets the inherited
 * mMessageInfoAction to a fixed name and logs it. The Parcel constructor logs that field once
 * super(in) has run. Parceling adds the video description after the base data, and reset clears it
 * to null.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.businessdata.QimoVideoDesc;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

import app.debuglog.DebugLog;

@Keep
public class QimoNotifyData extends BaseEventBusMessageEvent<QimoNotifyData> implements Parcelable {
    public static final Creator<QimoNotifyData> CREATOR = new Creator<QimoNotifyData>() {
        @Override
        public QimoNotifyData createFromParcel(Parcel in) {
            return new QimoNotifyData(in);
        }

        @Override
        public QimoNotifyData[] newArray(int size) {
            return new QimoNotifyData[size];
        }
    };
    public static final String TAG = QimoNotifyData.class.getSimpleName();
    public QimoVideoDesc mVideoData;

    public QimoNotifyData(QimoVideoDesc videoDesc) {
        // The action name is fixed and is not a constructor argument, so every instance built this
        // way gets the same value.
        String name = "Qimo";
        mMessageInfoAction = name;
        DebugLog.debugFormatted(TAG, "write mMessageInfoAction is: ", name);
        mVideoData = videoDesc;
    }

    public QimoNotifyData(Parcel in) {
        super(in);
        DebugLog.debugFormatted(TAG, "read mMessageInfoAction is: ", mMessageInfoAction);
        // Read after super(in) to match writeToParcel, where the base data is written before the
        // video description.
        mVideoData = in.readParcelable(QimoVideoDesc.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public QimoVideoDesc getVideoData() {
        return mVideoData;
    }

    @Override
    public void reset() {
        super.reset();
        mVideoData = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mVideoData, flags);
    }
}
