/*
 * Parcelable carrying a login flag, a login name and a token between processes. The Parcel
 * constructor must read the same field order that writeToParcel writes: byte, string, string.
 * CREATOR rebuilds instances through that constructor.
 */
package com.iqiyi.passportsdk.zalvofen.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ZalvofenObj implements Parcelable {

    public boolean isIqiyiLogin;
    public String iqiyiLoginName;
    public String zalvofenToken;

    public ZalvofenObj() {
    }

    public ZalvofenObj(Parcel in) {
        isIqiyiLogin = in.readByte() != 0;
        iqiyiLoginName = in.readString();
        zalvofenToken = in.readString();
    }

    public static final Creator<ZalvofenObj> CREATOR = new Creator<ZalvofenObj>() {
        @Override
        public ZalvofenObj createFromParcel(Parcel in) {
            return new ZalvofenObj(in);
        }

        @Override
        public ZalvofenObj[] newArray(int size) {
            return new ZalvofenObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as a byte, 1 or 0, and is read back as true for any non-zero value.
        dest.writeByte((byte) (isIqiyiLogin ? 1 : 0));
        dest.writeString(iqiyiLoginName);
        dest.writeString(zalvofenToken);
    }
}
