/*
 * Base for message events that travel inside a parcel, carrying only an action string. The type
 * parameter lets setAction return the concrete subclass for chained calls. Subclasses extend the
 * parcel by calling this class's constructor and writeToParcel first, then adding their own
 * fields.
 */
package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseEventBusMessageEvent<T extends BaseEventBusMessageEvent> implements Parcelable {

    public static final Parcelable.Creator<BaseEventBusMessageEvent> CREATOR = new Parcelable.Creator<BaseEventBusMessageEvent>() {
        @Override
        public BaseEventBusMessageEvent createFromParcel(Parcel in) {
            return new BaseEventBusMessageEvent(in);
        }

        @Override
        public BaseEventBusMessageEvent[] newArray(int size) {
            return new BaseEventBusMessageEvent[size];
        }
    };

    /**
     * May be null, since writeString and readString keep a null through the parcel.
     */
    public String mMessageInfoAction;

    public BaseEventBusMessageEvent() {
    }

    public BaseEventBusMessageEvent(Parcel in) {
        mMessageInfoAction = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessageInfoAction);
    }

    public String getAction() {
        return mMessageInfoAction;
    }

    /**
     * 重置业务字段为默认值
     */
    public void reset() {
        mMessageInfoAction = null;
    }

    /**
     * The cast is unchecked and holds when T is the subclass itself, as in
     * PaoPaoNoticeMessageEvent extends BaseEventBusMessageEvent<PaoPaoNoticeMessageEvent>.
     */
    public T setAction(String action) {
        this.mMessageInfoAction = action;
        return (T) this;
    }
}
