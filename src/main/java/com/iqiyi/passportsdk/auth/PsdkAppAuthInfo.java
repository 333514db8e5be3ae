/*
 * Parcelable carrier for three strings about a third-party agent app: its type, name and icon.
 * writeToParcel writes agentType, appName and appIcon in that order, and the Parcel constructor
 * reads them back in the same order, so both must change together. CREATOR is what Android uses to
 * rebuild instances and arrays from a Parcel, and null fields pass through writeString and
 * readString unchanged.
 */
package com.iqiyi.passportsdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class PsdkAppAuthInfo implements Parcelable {
    public static final Creator<PsdkAppAuthInfo> CREATOR = new Creator<PsdkAppAuthInfo>() {
        @Override
        public PsdkAppAuthInfo createFromParcel(Parcel source) {
            return new PsdkAppAuthInfo(source);
        }

        @Override
        public PsdkAppAuthInfo[] newArray(int size) {
            return new PsdkAppAuthInfo[size];
        }
    };

    public PsdkAppAuthInfo() {

    }

    public PsdkAppAuthInfo(Parcel source) {
        // The read order must match the write order in writeToParcel.
        agentType = source.readString();
        appName = source.readString();
        appIcon = source.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(agentType);
        dest.writeString(appName);
        dest.writeString(appIcon);
    }

    /**
     * 第三方代理app的类型
     */
    public String agentType;
    /**
     * 第三方代理app的应用名
     */
    public String appName;
    /**
     * 第三方代理app的应用图标
     */
    public String appIcon;
}
