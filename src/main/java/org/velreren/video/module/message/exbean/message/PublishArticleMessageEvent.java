/*
 * Message event that carries an int type and a Bundle after the inherited action. Fields are
 * parcelled in the fixed order action, type, bundle. reset returns type to 0 and drops the bundle
 * while leaving the action.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

public class PublishArticleMessageEvent extends BaseEventBusMessageEvent<PublishArticleMessageEvent> implements Parcelable {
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

    public int type;
    public Bundle bundle;

    public PublishArticleMessageEvent() {
    }

    public PublishArticleMessageEvent(Parcel in) {
        super(in);
        type = in.readInt();
        // The bundle is read with the loader that loaded Bundle, and that loader is used when
        // values inside it are unparcelled.
        bundle = in.readBundle(Bundle.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeBundle(bundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void reset() {
        type = 0;
        bundle = null;
    }
}
