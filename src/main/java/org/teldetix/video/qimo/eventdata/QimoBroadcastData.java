/*
 * An event-bus message holding a type code and a content string in public fields. Parceling writes
 * the base data, then the type, then the content. reset returns both fields to their starting
 * values, -1 and null, after the base reset.
 */
package org.teldetix.video.qimo.eventdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class QimoBroadcastData extends BaseEventBusMessageEvent<QimoBroadcastData> implements Parcelable {
    public static final Creator<QimoBroadcastData> CREATOR = new Creator<QimoBroadcastData>() {
        @Override
        public QimoBroadcastData createFromParcel(Parcel in) {
            return new QimoBroadcastData(in);
        }

        @Override
        public QimoBroadcastData[] newArray(int size) {
            return new QimoBroadcastData[size];
        }
    };
    /**
     * -1 marks an unset type, and reset restores it. Because the field is public, code outside
     * this class can also overwrite it directly.
     */
    public int mType = -1;
    public String mContent;

    public QimoBroadcastData(int type, String content) {
        mType = type;
        mContent = content;
    }

    public QimoBroadcastData(Parcel in) {
        super(in);
        mType = in.readInt();
        mContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return mContent;
    }

    public int getType() {
        return mType;
    }

    /**
     * super.reset runs first so the base state is cleared before the fields declared here.
     */
    @Override
    public void reset() {
        super.reset();
        mType = -1;
        mContent = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mType);
        dest.writeString(mContent);
    }
}
