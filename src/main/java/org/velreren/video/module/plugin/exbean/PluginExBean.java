/*
 * Carries a plugin action, a target package name, a Bundle of data and an optional callback
 * binder, and writes these after the ModuleBean part of a Parcel. An action without a module
 * number gets one ORed in. Results are recorded in the Bundle under RESULT_KEY and REASON_KEY.
 */
package org.velreren.video.module.plugin.exbean;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginExBean extends ModuleBean implements Parcelable {
    public static final String RESULT_KEY = "RESULT_KEY";
    public static final String REASON_KEY = "REASON_KEY";

    private String mPackageName;//插件包名或者"PluginReceiver"
    private Bundle mBundle = new Bundle(getClass().getClassLoader());
    private IBinder mCallBack;//进程间通信回调

    /**
     * Leaves mPackageName null and stores no RESULT_KEY, unlike the two-argument constructor.
     */
    public PluginExBean(int actionId) {
        mAction = checkHasModule(actionId) ? actionId : actionId | 0x3c00000;
    }

    public PluginExBean(int actionId, String packageName) {
        mAction = checkHasModule(actionId) ? actionId : actionId | 0x3c00000;
        // A null or empty name falls back to "PluginReceiver", and the bean starts out marked as
        // successful.
        mPackageName = TextUtils.isEmpty(packageName) ? "PluginReceiver" : packageName;
        setResult(true, "default_value");
    }

    public PluginExBean(Parcel parcel) {
        super(parcel);
        mPackageName = parcel.readString();
        mBundle = parcel.readBundle();
        mCallBack = parcel.readStrongBinder();
    }

    // 高位带有模块号时视为已指定模块
    private static boolean checkHasModule(int actionId) {
        // For example, 0x10 masks to 0 and gives false, so the constructors OR in 0x3c00000. A
        // negative id also gives false because its masked value is negative.
        return (actionId & ~0x3fffff) > 0;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setCallBack(IBinder callBack) {
        mCallBack = callBack;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            mBundle = bundle;
        }
    }

    /**
     * On success only the flag is stored, so any REASON_KEY left from an earlier failure stays in
     * the Bundle. A failure with an empty reason stores "unknow_error!".
     */
    public void setResult(boolean success, String reason) {
        mBundle.putBoolean(RESULT_KEY, success);
        if (!success) {
            String realReason = TextUtils.isEmpty(reason) ? "unknow_error!" : reason;
            mBundle.putString(REASON_KEY, realReason);
        }
    }

    @Override
    public String toString() {
        // The parts are joined with no separators: package "p" with getAction() returning 5 gives
        // "pactionId:5data:" followed by the Bundle text.
        return (TextUtils.isEmpty(mPackageName) ? "" : mPackageName) + "actionId:" + getAction() + "data:" + mBundle.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mPackageName);
        dest.writeBundle(mBundle);
        dest.writeStrongBinder(mCallBack);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PluginExBean> CREATOR = new Creator<PluginExBean>() {
        @Override
        public PluginExBean createFromParcel(Parcel source) {
            return new PluginExBean(source);
        }

        @Override
        public PluginExBean[] newArray(int size) {
            return new PluginExBean[size];
        }
    };
}
