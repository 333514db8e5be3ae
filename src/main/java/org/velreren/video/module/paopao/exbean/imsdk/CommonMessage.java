/*
 * The base message type, holding a sort timestamp, text, hint, sender and receiver ids, group and
 * cloud-store data, a mention list and send and encryption state, with Parcel support. Subclasses
 * call the Parcel constructor and super.writeToParcel first, so the order here sets the start of
 * every subclass's Parcel layout. A new field must be added at the same position on both sides.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CommonMessage implements Serializable, Parcelable {
    public long date; // 时间戳，用来排序
    public String body; // 消息内容
    public String hint; // 消息提示语
    public String from; //会话的发送方ID
    public String to; //会话的接收方ID
    public String messageId; // 消息id
    public String groupId;

    public long storeId; // 消息在云端所对应的id
    public int storeStatus; // 云端存储状态

    //群消息@的用户
    public List<String> atList;

    public int sendStatus; // 发送状态

    public int encryptType; // 加密类型

    public boolean isFromCloudStore; // 是否是从云端获取的消息

    public String extraData; // 保存新增字段信息

    @Override
    public String toString() {
        return "BaseMessage{" +
                "atList=" + atList +
                ", date=" + date +
                ", body='" + body + '\'' +
                ", hint='" + hint + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", messageId='" + messageId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", storeId=" + storeId +
                ", storeStatus=" + storeStatus +
                ", sendStatus=" + sendStatus +
                ", encryptType=" + encryptType +
                ", isFromCloudStore=" + isFromCloudStore +
                '}';
    }

    /**
     * The body is stored as given, and every other field keeps its Java default of zero, false or
     * null.
     */
    public CommonMessage(String messageBody) {
        this.body = messageBody;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A mismatch would shift every
     * later read, including the subclass fields that follow.
     */
    public CommonMessage(Parcel in) {
        date = in.readLong();
        body = in.readString();
        hint = in.readString();
        from = in.readString();
        to = in.readString();
        messageId = in.readString();
        groupId = in.readString();
        storeId = in.readLong();
        storeStatus = in.readInt();
        // This pairs with writeStringList. A null atList is written as a length of -1 and comes
        // back as null, not as an empty list.
        atList = in.createStringArrayList();

        sendStatus = in.readInt();
        encryptType = in.readInt();
        // The flag is written as a single byte, 1 for true, and any non-zero byte reads back as
        // true.
        isFromCloudStore = in.readByte() != 0;
        extraData = in.readString();
    }

    public static final Creator<CommonMessage> CREATOR = new Creator<CommonMessage>() {
        @Override
        public CommonMessage createFromParcel(Parcel in) {
            return new CommonMessage(in);
        }

        @Override
        public CommonMessage[] newArray(int size) {
            return new CommonMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(date);
        dest.writeString(body);
        dest.writeString(hint);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(messageId);
        dest.writeString(groupId);
        dest.writeLong(storeId);
        dest.writeInt(storeStatus);
        dest.writeStringList(atList);

        dest.writeInt(sendStatus);
        dest.writeInt(encryptType);
        dest.writeByte((byte) (isFromCloudStore ? 1 : 0));
        dest.writeString(extraData);
    }
}
