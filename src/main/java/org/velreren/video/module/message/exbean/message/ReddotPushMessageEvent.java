/*
 * Message event that carries a list of ReddotTreeNode items after the inherited action. The list
 * is written as a typed list and rebuilt with ReddotTreeNode.CREATOR, so each node is parcelled by
 * that creator.
 */
package org.velreren.video.module.message.exbean.message;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;
import org.velreren.video.module.message.exbean.reddot.ReddotTreeNode;

public class ReddotPushMessageEvent extends BaseEventBusMessageEvent<ReddotPushMessageEvent> implements Parcelable {

    public ArrayList<ReddotTreeNode> reddotNodes;

    public ReddotPushMessageEvent() {
    }

    public ReddotPushMessageEvent(Parcel in) {
        super(in);
        // A null list written by writeTypedList reads back as null, not as an empty list.
        reddotNodes = in.createTypedArrayList(ReddotTreeNode.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(reddotNodes);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * This CREATOR hides the base one, so unparcelling by this class yields a
     * ReddotPushMessageEvent and not the base type.
     */
    public static final Creator<ReddotPushMessageEvent> CREATOR = new Creator<ReddotPushMessageEvent>() {
        @Override
        public ReddotPushMessageEvent createFromParcel(Parcel in) {
            return new ReddotPushMessageEvent(in);
        }

        @Override
        public ReddotPushMessageEvent[] newArray(int size) {
            return new ReddotPushMessageEvent[size];
        }
    };
}
