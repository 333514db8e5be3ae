/*
 * Carries one device's type, status, trust flag and id, plus an optional nested account record,
 * across Android process or component boundaries as a Parcelable. The outer writeToParcel and
 * Parcel constructor must read and write the same fields in the same order; the nested record is
 * written through writeParcelable so it can travel as null. Each CREATOR rebuilds objects by
 * calling the matching Parcel constructor.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MdeviceInfo implements Parcelable {

    public int deviceType;
    public int deviceStatus;
    public boolean trusted;
    public String deviceId;
    public Account_in_process account;


    /**
     * Holds an enabled flag and an integer mode; it is parcelled on its own and embedded in
     * MdeviceInfo.
     */
    public static class Account_in_process implements Parcelable {
        public boolean enabled;
        public int mode;

        public Account_in_process() {
        }

        public Account_in_process(Parcel in) {
            // Parcel has no boolean primitive here, so the flag travels as one byte: 1 for true, 0
            // for false, and any nonzero byte reads back as true.
            enabled = in.readByte() != 0;
            mode = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeInt(mode);
        }

        public static final Parcelable.Creator<Account_in_process> CREATOR = new Parcelable.Creator() {

            public Account_in_process createFromParcel(Parcel source) {
                return new Account_in_process(source);
            }

            public Account_in_process[] newArray(int size) {
                return new Account_in_process[size];
            }
        };
    }


    public MdeviceInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding a field means changing both
     * methods at the same spot.
     */
    public MdeviceInfo(Parcel in) {
        deviceType = in.readInt();
        deviceStatus = in.readInt();
        trusted = in.readByte() != 0;
        deviceId = in.readString();
        // The nested class's loader lets Android find its CREATOR, and a null account written by
        // writeToParcel reads back as null.
        account = in.readParcelable(Account_in_process.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceType);
        dest.writeInt(deviceStatus);
        dest.writeByte((byte) (trusted ? 1 : 0));
        dest.writeString(deviceId);
        dest.writeParcelable(account, flags);
    }

    public static final Creator<MdeviceInfo> CREATOR = new Creator<MdeviceInfo>() {

        public MdeviceInfo createFromParcel(Parcel source) {
            return new MdeviceInfo(source);
        }

        public MdeviceInfo[] newArray(int size) {
            return new MdeviceInfo[size];
        }
    };


}
