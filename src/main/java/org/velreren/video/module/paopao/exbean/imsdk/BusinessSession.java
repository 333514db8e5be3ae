/*
 * A conversation entry that holds an id, a type, an unread count and the last BusinessMessage, and
 * can be passed through a Parcel. Two sessions count as the same when both sessionId and
 * sessionType match, whatever their unread counts or last messages.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessSession implements Parcelable {

    public long sessionId;
    public int sessionType;
    public int unreadCount;
    public BusinessMessage lastMessage;

    public static final Creator<BusinessSession> CREATOR = new Creator<BusinessSession>() {
        @Override
        public BusinessSession createFromParcel(Parcel in) {
            return new BusinessSession(in);
        }

        @Override
        public BusinessSession[] newArray(int size) {
            return new BusinessSession[size];
        }
    };

    public BusinessSession() {
    }

    public BusinessSession(Parcel in) {
        sessionId = in.readLong();
        sessionType = in.readInt();
        // The last message sits between sessionType and unreadCount, the same order writeToParcel
        // uses. A null lastMessage reads back as null.
        lastMessage = in.readParcelable(BusinessMessage.class.getClassLoader());
        unreadCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeInt(sessionType);
        dest.writeParcelable(lastMessage, flags);
        dest.writeInt(unreadCount);
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BusinessSession)) {
            return false;
        }

        BusinessSession info = (BusinessSession) obj;
        return this.sessionId == info.sessionId && this.sessionType == info.sessionType;
    }

    @Override
    public int hashCode() {
        int result = 17;
        // The hash combines the same two fields that equals uses, so equal sessions always hash
        // alike. For example, sessionId 5 and sessionType 2 give 31*(31*17+5)+2 = 16494.
        result = 31 * result + Long.valueOf(sessionId).hashCode();
        result = 31 * result + sessionType;

        return result;
    }

    @Override
    public String toString() {
        // Only the last message's content is shown, or null when there is no last message.
        return "BusinessMessage{" +
                "sessionId=" + sessionId +
                ", unreadCount=" + unreadCount +
                ", sessionType=" + sessionType +
                ", msgContent=" + (lastMessage != null ? lastMessage.content : null) +
                '}';
    }
}
