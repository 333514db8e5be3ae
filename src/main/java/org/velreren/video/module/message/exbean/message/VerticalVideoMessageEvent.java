/*
 * Message event with no fields of its own beyond the inherited action. It still writes a null
 * string after the action and reads one string back, so its parcel layout is one string longer
 * than the base class's.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class VerticalVideoMessageEvent extends BaseEventBusMessageEvent<VerticalVideoMessageEvent> implements Parcelable {
    public static final Parcelable.Creator<VerticalVideoMessageEvent> CREATOR = new Parcelable.Creator<VerticalVideoMessageEvent>() {
        @Override
        public VerticalVideoMessageEvent createFromParcel(Parcel in) {
            return new VerticalVideoMessageEvent(in);
        }

        @Override
        public VerticalVideoMessageEvent[] newArray(int size) {
            return new VerticalVideoMessageEvent[size];
        }
    };

    public VerticalVideoMessageEvent() {
    }

    protected VerticalVideoMessageEvent(Parcel in) {
        super(in);
        // The value is discarded, and the read only keeps the stream position in step with
        // writeToParcel.
        in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overrides reset with an empty body, so the base reset does not run and the action is left
     * untouched.
     */
    @Override
    public void reset() {
    }
}
