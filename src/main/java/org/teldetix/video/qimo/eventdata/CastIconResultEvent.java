/*
 * An event-bus message reporting how a cast icon should appear for a caller package: a state code
 * plus an extra info string. It is Parcelable on top of BaseEventBusMessageEvent, adding package,
 * state and extra info after the base data. All three fields are final, so each result is fixed
 * once built.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class CastIconResultEvent extends BaseEventBusMessageEvent<CastIconResultEvent> implements Parcelable, ICastIconEvent {
    public static final Creator<CastIconResultEvent> CREATOR = new Creator<CastIconResultEvent>() {
        @Override
        public CastIconResultEvent createFromParcel(Parcel in) {
            return new CastIconResultEvent(in);
        }

        @Override
        public CastIconResultEvent[] newArray(int size) {
            return new CastIconResultEvent[size];
        }
    };
    /**
     * Intended values for mIconState; the constructors do not check the argument, so any int is
     * stored as given.
     */
    public static final int CAST_ICON_STATE_HIDE = 0;
    public static final int CAST_ICON_STATE_NORMAL = 1;
    public static final int CAST_ICON_STATE_VIP = 2;
    private final String mCallerPackageName;
    private final int mIconState;
    private final String mIconExtraInfo;

    public CastIconResultEvent(String packageName, int iconState) {
        mCallerPackageName = packageName;
        mIconState = iconState;
        // The two-argument form stores an empty string rather than null, so getExtraInfo on such
        // an object never returns null. Only a null passed to the three-argument form can make it
        // null.
        mIconExtraInfo = "";
    }

    public CastIconResultEvent(String packageName, int iconState, String iconExtraInfo) {
        mCallerPackageName = packageName;
        mIconState = iconState;
        mIconExtraInfo = iconExtraInfo;
    }

    public CastIconResultEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        mIconState = in.readInt();
        mIconExtraInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    public String getExtraInfo() {
        return mIconExtraInfo;
    }

    public int getIconState() {
        return mIconState;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        dest.writeInt(mIconState);
        dest.writeString(mIconExtraInfo);
    }
}
