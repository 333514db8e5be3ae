/*
 * Message event that reports a badge state as a visibility flag and a count. The count defaults to
 * -1, and reset restores both fields to their defaults.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class ReddotMessageEvent extends BaseEventBusMessageEvent<ReddotMessageEvent> implements Parcelable {
    public static final Parcelable.Creator<ReddotMessageEvent> CREATOR = new Parcelable.Creator<ReddotMessageEvent>() {
        @Override
        public ReddotMessageEvent createFromParcel(Parcel in) {
            return new ReddotMessageEvent(in);
        }

        @Override
        public ReddotMessageEvent[] newArray(int size) {
            return new ReddotMessageEvent[size];
        }
    };

    public boolean visible;
    /**
     * -1 is the value on construction and after reset, and it survives the parcel unchanged.
     */
    public int count = -1;

    public ReddotMessageEvent() {
    }

    public ReddotMessageEvent(Parcel in) {
        super(in);
        visible = in.readByte() != 0;
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Stored as a byte, 1 for true and 0 for false; any nonzero byte reads back as true.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void reset() {
        visible = false;
        count = -1;
    }
}
