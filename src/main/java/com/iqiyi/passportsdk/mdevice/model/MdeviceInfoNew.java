/*
 * Describes one device by name and token, with optional trust, online and master sub-records that
 * each parcel themselves. getMasterLevel reduces the master record's mode and state pair to a
 * single level from 0 to 4. setMasterEnabled and setTrustEnabled create the sub-record when it is
 * missing before writing to it, so callers need no null check. The Parcel constructor and
 * writeToParcel must keep the same field order: two strings, then trust, online and master
 * records, any of which may be null.
 */
package com.iqiyi.passportsdk.mdevice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MdeviceInfoNew implements Parcelable {

    public String deviceName;
    public String deviceToken;
    public TrustBean trustInfo;
    public OnlineBean onlineInfo;
    public MasterBean masterInfo;

    /**
     * Wraps a single trust level integer so it can be null on the outer object and parcelled on
     * its own.
     */
    public static class TrustBean implements Parcelable {
        public int trustLevel;

        public TrustBean() {
        }

        public TrustBean(Parcel in) {
            trustLevel = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(trustLevel);
        }

        public static final Creator<TrustBean> CREATOR = new Creator<TrustBean>() {
            @Override
            public TrustBean createFromParcel(Parcel in) {
                return new TrustBean(in);
            }

            @Override
            public TrustBean[] newArray(int size) {
                return new TrustBean[size];
            }
        };
    }

    /**
     * Wraps a single online status integer, parcelled as one int.
     */
    public static class OnlineBean implements Parcelable {
        public int onlineStatus;

        public OnlineBean() {
        }

        public OnlineBean(Parcel in) {
            onlineStatus = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(onlineStatus);
        }

        public static final Creator<OnlineBean> CREATOR = new Creator<OnlineBean>() {
            @Override
            public OnlineBean createFromParcel(Parcel in) {
                return new OnlineBean(in);
            }

            @Override
            public OnlineBean[] newArray(int size) {
                return new OnlineBean[size];
            }
        };
    }

    /**
     * Holds the master state, mode, id and name; the Parcel constructor reads them in the order
     * writeToParcel writes them.
     */
    public static class MasterBean implements Parcelable {
        public int masterState;
        public int masterMode;
        public String masterId;
        public String masterName;

        public MasterBean() {
        }

        public MasterBean(Parcel in) {
            masterState = in.readInt();
            masterMode = in.readInt();
            masterId = in.readString();
            masterName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(masterState);
            dest.writeInt(masterMode);
            dest.writeString(masterId);
            dest.writeString(masterName);
        }

        public static final Creator<MasterBean> CREATOR = new Creator<MasterBean>() {
            @Override
            public MasterBean createFromParcel(Parcel in) {
                return new MasterBean(in);
            }

            @Override
            public MasterBean[] newArray(int size) {
                return new MasterBean[size];
            }
        };
    }

    public MdeviceInfoNew() {
    }

    /**
     * Each sub-record is read with its own class loader so its CREATOR can be found, and null
     * sub-records written by writeToParcel come back as null.
     */
    public MdeviceInfoNew(Parcel in) {
        deviceName = in.readString();
        deviceToken = in.readString();
        trustInfo = in.readParcelable(TrustBean.class.getClassLoader());
        onlineInfo = in.readParcelable(OnlineBean.class.getClassLoader());
        masterInfo = in.readParcelable(MasterBean.class.getClassLoader());
    }

    /**
     * Checks run from most to least specific, so the pair (mode 2, state 2) is caught before
     * either single-value test. Traces: mode 1 with state 1 gives 1; mode 2 with state 2 gives 4;
     * mode 2 with state 1 gives 3; mode 1 with state 2 gives 2; mode 3 with state 3 gives 0, as
     * does a missing master record.
     */
    public int getMasterLevel(){
        if(masterInfo == null){
            return 0;
        }
        if(masterInfo.masterMode == 1 && masterInfo.masterState == 1){
            return 1;
        }
        if(masterInfo.masterMode == 2 && masterInfo.masterState == 2){
            return 4;
        }
        if(masterInfo.masterMode == 2){
            return 3;
        }
        if(masterInfo.masterState == 2){
            return 2;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceToken);
        dest.writeParcelable(trustInfo, flags);
        dest.writeParcelable(onlineInfo, flags);
        dest.writeParcelable(masterInfo, flags);
    }

    public static final Creator<MdeviceInfoNew> CREATOR = new Creator<MdeviceInfoNew>() {

        public MdeviceInfoNew createFromParcel(Parcel source) {
            return new MdeviceInfoNew(source);
        }

        public MdeviceInfoNew[] newArray(int size) {
            return new MdeviceInfoNew[size];
        }
    };

    /**
     * Sets state and mode together. Enabled gives (1, 1), which getMasterLevel maps to 1; disabled
     * gives (3, 3), which maps to 0.
     */
    public void setMasterEnabled(boolean enabled) {
        if (masterInfo == null) {
            masterInfo = new MasterBean();
        }
        masterInfo.masterState = enabled ? 1 : 3;
        masterInfo.masterMode = enabled ? 1 : 3;
    }

    /**
     * Lazily creates the trust record, then stores level 1 when enabled and 0 otherwise.
     */
    public void setTrustEnabled(boolean enabled) {
        if (trustInfo == null) {
            trustInfo = new TrustBean();
        }
        trustInfo.trustLevel = enabled ? 1 : 0;
    }


}
