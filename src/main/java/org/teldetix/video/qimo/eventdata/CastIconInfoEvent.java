/*
 * An event-bus message carrying an action id and the caller package, exposed through
 * ICastIconEvent. It is Parcelable on top of BaseEventBusMessageEvent. When parceled, the base
 * class writes its data first, and this class then adds the package name and the action id.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class CastIconInfoEvent extends BaseEventBusMessageEvent<CastIconInfoEvent> implements Parcelable, ICastIconEvent {
    public static final Creator<CastIconInfoEvent> CREATOR = new Creator<CastIconInfoEvent>() {
        @Override
        public CastIconInfoEvent createFromParcel(Parcel in) {
            return new CastIconInfoEvent(in);
        }

        @Override
        public CastIconInfoEvent[] newArray(int size) {
            return new CastIconInfoEvent[size];
        }
    };
    private final int mActionId;
    private final String mCallerPackageName;

    public CastIconInfoEvent(int actionId, String packageName) {
        mCallerPackageName = packageName;
        mActionId = actionId;
    }

    /**
     * Reads the string before the int, as writeToParcel writes them; swapping the order on only
     * one side would misread both values. Both fields are final, so they are set only here or in
     * the other constructor.
     */
    public CastIconInfoEvent(Parcel in) {
        super(in);
        mCallerPackageName = in.readString();
        mActionId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getActionId() {
        return mActionId;
    }

    @Override
    public String getCallerPackageName() {
        return mCallerPackageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mCallerPackageName);
        dest.writeInt(mActionId);
    }
}
