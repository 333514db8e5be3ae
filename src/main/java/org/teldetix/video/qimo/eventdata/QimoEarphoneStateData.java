/*
 * An event-bus message carrying whether the earphone is on, as one public boolean. Parceling adds
 * that flag after the base event data, using the matching CoroutineUtils boolean helpers for write
 * and read. reset clears the flag to false after the base reset.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.common.util.CoroutineUtils;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class QimoEarphoneStateData extends BaseEventBusMessageEvent<QimoEarphoneStateData> implements Parcelable {
    public static final Creator<QimoEarphoneStateData> CREATOR = new Creator<QimoEarphoneStateData>() {
        @Override
        public QimoEarphoneStateData createFromParcel(Parcel in) {
            return new QimoEarphoneStateData(in);
        }

        @Override
        public QimoEarphoneStateData[] newArray(int size) {
            return new QimoEarphoneStateData[size];
        }
    };
    public boolean mIsEarphoneOn;

    public QimoEarphoneStateData(boolean earPhoneState) {
        mIsEarphoneOn = earPhoneState;
    }

    public QimoEarphoneStateData(Parcel in) {
        super(in);
        mIsEarphoneOn = CoroutineUtils.readBoolean(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isEarphoneOn() {
        return mIsEarphoneOn;
    }

    /**
     * false is also the default value of a new boolean field, so a reset instance reports
     * isEarphoneOn as false until the field is set again.
     */
    @Override
    public void reset() {
        super.reset();
        mIsEarphoneOn = false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        CoroutineUtils.writeBoolean(dest, mIsEarphoneOn);
    }
}
