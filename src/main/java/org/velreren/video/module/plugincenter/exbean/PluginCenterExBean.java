/*
 * Carries plugin center request data between modules as a Parcelable bean, with a pool of up to 20
 * idle instances. obtain and the int constructor both OR a module number into an action that lacks
 * one. The Parcel constructor and writeToParcel move the fields in one shared order, and that
 * order differs from the declaration order.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import org.velreren.video.module.icommunication.ModuleBean;

public class PluginCenterExBean extends ModuleBean implements Parcelable {

    public static final Pools.SynchronizedPool<PluginCenterExBean> POOL = new Pools.SynchronizedPool<>(20);

    /**
     * On a pooled bean only mAction is reset, so mIntent, mBundle and the other fields keep their
     * previous values.
     */
    public static PluginCenterExBean obtain(int action) {
        PluginCenterExBean res = POOL.acquire();
        if (res != null) {
            // 高位未带模块号时补上本模块的
            res.mAction = (action & ~0x3fffff) > 0 ? action : action | 0x3800000;
        } else {
            res = new PluginCenterExBean(action);
        }
        return res;
    }

    public Intent mIntent;
    public String mPath;
    public int mResultCode;
    public String mPluginName;
    /** Why the plugin is being fetched, e.g. "manually download"; carried with the request. */
    public String reason;

    public int mStatus;
    public boolean mIsUpdate;
    public long mTime;
    public String mPluginVersion;
    public Bundle mBundle = new Bundle(getClass().getClassLoader());

    public PluginCenterExBean(int action) {
        // Uses the same check as obtain: action 3 becomes 0x3800003, and an action whose masked
        // high part is positive is kept as it is.
        mAction = (action & ~0x3fffff) > 0 ? action : action | 0x3800000;
    }

    public PluginCenterExBean(Parcel in) {
        super(in);
        mResultCode = in.readInt();
        mStatus = in.readInt();
        mTime = in.readLong();
        mPluginName = in.readString();
        mPluginVersion = in.readString();
        // The boolean travels as an int, 1 or 0, matching writeToParcel.
        mIsUpdate = in.readInt() == 1;
        mPath = in.readString();
        mIntent = in.readParcelable(Intent.class.getClassLoader());
        // Passes the runtime class's loader to the Bundle, which uses it when it later unparcels
        // its values.
        mBundle = in.readBundle(getClass().getClassLoader());
        reason = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mResultCode);
        dest.writeInt(mStatus);
        dest.writeLong(mTime);
        dest.writeString(mPluginName);
        dest.writeString(mPluginVersion);
        dest.writeInt(mIsUpdate ? 1 : 0);
        dest.writeString(mPath);
        dest.writeParcelable(mIntent, flags);
        dest.writeBundle(mBundle);
        // reason is written last, so a new field must take the same position in both this method
        // and the Parcel constructor.
        dest.writeString(reason);
    }

    public static final Creator<PluginCenterExBean> CREATOR = new Creator<PluginCenterExBean>() {
        @Override
        public PluginCenterExBean createFromParcel(Parcel in) {
            return new PluginCenterExBean(in);
        }

        @Override
        public PluginCenterExBean[] newArray(int size) {
            return new PluginCenterExBean[size];
        }
    };
}
