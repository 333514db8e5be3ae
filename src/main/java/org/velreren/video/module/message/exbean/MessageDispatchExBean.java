/*
 * Wraps a BaseEventBusMessageEvent of any subclass inside a ModuleBean so it can travel in an
 * IPCRequest. The event's class name is written before the event, and the reader uses that name to
 * get the class loader for unparcelling it. A null name marks that no event follows.
 */
package org.velreren.video.module.message.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

import app.lite.ui.PassportUtils;

public class MessageDispatchExBean extends ModuleBean implements Parcelable {
    public static final Parcelable.Creator<MessageDispatchExBean> CREATOR = new Parcelable.Creator<MessageDispatchExBean>() {
        public MessageDispatchExBean createFromParcel(Parcel in) {
            return new MessageDispatchExBean(in);
        }

        public MessageDispatchExBean[] newArray(int size) {
            return new MessageDispatchExBean[size];
        }
    };

    /**
     * Set only when unparcelled; writeToParcel takes the name from messageEvent instead.
     */
    public String className;
    public BaseEventBusMessageEvent messageEvent;

    /**
     * Reads the ModuleBean fields first, matching the order in writeToParcel.
     */
    public MessageDispatchExBean(Parcel in) {
        super(in);
        className = in.readString();
        if (className == null) return;

        try {
            // Passing false loads the class without running its static initializers, since only
            // its loader is needed. A missing class leaves messageEvent null and the exception is
            // reported.
            Class clazz = Class.forName(className, false, MessageDispatchExBean.class.getClassLoader());
            messageEvent = in.readParcelable(clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            PassportUtils.reportException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        super.writeToParcel(dest, flag);
        if (messageEvent == null) {
            // a null class name tells the reader that no event follows
            dest.writeString(null);
            return;
        }
        dest.writeString(messageEvent.getClass().getName());
        dest.writeParcelable(messageEvent, flag);
    }
}
