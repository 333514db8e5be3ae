/*
 * Message event that carries a Bundle after the inherited action string. The setters return this
 * so calls can be chained, and reset clears the bundle so the object can be reused.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@Keep
public class LifecycleMessageEvent extends BaseEventBusMessageEvent<LifecycleMessageEvent> implements Parcelable {
    public static final Parcelable.Creator<LifecycleMessageEvent> CREATOR = new Parcelable.Creator<LifecycleMessageEvent>() {
        @Override
        public LifecycleMessageEvent createFromParcel(Parcel in) {
            return new LifecycleMessageEvent(in);
        }

        @Override
        public LifecycleMessageEvent[] newArray(int size) {
            return new LifecycleMessageEvent[size];
        }
    };

    public Bundle mMessageBundle;

    public LifecycleMessageEvent() {
    }

    /**
     * The base constructor reads the action before the bundle, mirroring writeToParcel.
     */
    public LifecycleMessageEvent(Parcel in) {
        super(in);
        mMessageBundle = in.readBundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeBundle(mMessageBundle);
    }

    public Bundle getMessageBundle() {
        return mMessageBundle;
    }

    public LifecycleMessageEvent setMessageBundle(Bundle messageBundle) {
        this.mMessageBundle = messageBundle;
        return this;
    }

    @Override
    public void reset() {
        // Only the bundle is cleared, and the action keeps its value because super.reset() is not
        // called.
        mMessageBundle = null;
    }
}
