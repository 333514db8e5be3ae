/*
 * Carries a caller package name alongside the plugin request data held by PluginExBean, so both
 * can travel between processes as one Parcelable. The parcel constructor reads the superclass
 * fields first and the name last, mirroring the order used by writeToParcel.
 */
package org.teldetix.video.qimo.businessdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.plugin.exbean.PluginExBean;

/**
 * Plugin's exbean wrapper, you can add more custom properties in the class.
 */
@Keep
public class CastPluginExBean extends PluginExBean implements Parcelable{
	/**
	 * Rebuilds beans on the receiving side through the Parcel constructor.
	 */
	public static final Parcelable.Creator<CastPluginExBean> CREATOR = new Parcelable.Creator<CastPluginExBean>() {
        public CastPluginExBean createFromParcel(Parcel source) {
            return new CastPluginExBean(source);
        }

        public CastPluginExBean[] newArray(int size) {
            return new CastPluginExBean[size];
        }
    };
    
    public String mCallerPackageName = "";
    
	/**
	 * super(in) must run first so the name is read from the position after the superclass fields,
	 * where writeToParcel puts it.
	 */
	public CastPluginExBean(Parcel in){
		super(in);
		mCallerPackageName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public CastPluginExBean(String callerPackageName, int action) {
		super(action);
		mCallerPackageName = callerPackageName;
	}

	public CastPluginExBean(String callerPackageName, int action, String fid) {
		super(action, fid);
		mCallerPackageName = callerPackageName;
	}

	public String getCallerPackageName() {
		return mCallerPackageName;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass fields go first, then the name, matching the read order in the Parcel
		// constructor.
		super.writeToParcel(dest, flags);
		dest.writeString(mCallerPackageName);
	}
}
