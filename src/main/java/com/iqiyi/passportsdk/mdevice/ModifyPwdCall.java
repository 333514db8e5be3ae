/*
 * Wraps one int, type, so it can cross Android Parcel boundaries. create builds an instance with
 * type already set, and the Parcel constructor reads back the single int that writeToParcel
 * writes.
 */
package com.iqiyi.passportsdk.mdevice;

import android.os.Parcel;
import android.os.Parcelable;

public class ModifyPwdCall implements Parcelable {
    public int type;

    /**
     * Sets type on a new instance; the no-argument constructor leaves it at 0.
     */
    public static ModifyPwdCall create(int type) {
        ModifyPwdCall call = new ModifyPwdCall();
        call.type = type;
        return call;
    }

    public ModifyPwdCall(Parcel in) {
        type = in.readInt();
    }

    public static final Creator<ModifyPwdCall> CREATOR = new Creator<ModifyPwdCall>() {
        @Override
        public ModifyPwdCall createFromParcel(Parcel in) {
            return new ModifyPwdCall(in);
        }

        @Override
        public ModifyPwdCall[] newArray(int size) {
            return new ModifyPwdCall[size];
        }
    };

    public ModifyPwdCall() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }
}
