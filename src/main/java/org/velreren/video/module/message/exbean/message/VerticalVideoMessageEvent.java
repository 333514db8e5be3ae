package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class VerticalVideoMessageEvent extends BaseEventBusMessageEvent<VerticalVideoMessageEvent> implements Parcelable {
    public static final Parcelable.Creator<PublishArticleMessageEvent> CREATOR = new Parcelable.Creator<PublishArticleMessageEvent>() {
        @Override
        public PublishArticleMessageEvent createFromParcel(Parcel in) {
            return new PublishArticleMessageEvent(in);
        }

        @Override
        public PublishArticleMessageEvent[] newArray(int size) {
            return new PublishArticleMessageEvent[size];
        }
    };

    public VerticalVideoMessageEvent() {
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

    @Override
    public void reset() {
    }
}
