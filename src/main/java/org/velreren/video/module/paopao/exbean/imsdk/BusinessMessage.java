/*
 * An instant-messaging message that adds conversation type, text, sender display data, status
 * flags and an attached model to the CommonMessage base, and can travel through a Parcel. The base
 * fields go into the Parcel first, then the fields below in a fixed order, so the constructor and
 * writeToParcel must change together. Messages sort by date in ascending order, and equality
 * depends on messageId plus the isRead flag.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class BusinessMessage extends CommonMessage implements Serializable, Parcelable, Comparable {
    public int chatType;   // 会话类型
    public String content; // 消息内容
    public String nickname; // 昵称
    public String avatarUrl; // 头像
    public int msgType = 1;  // 消息类型

    public String extraInfo; // 附加消息

    public String extra; // 服务器存储信息

    public int status; // 状态
    public boolean isRead; // 是否已读消息
    public boolean isDeleted; //是否删除
    public boolean isTop; //是否置顶
    public long updateTime; //添加和更新时间

    //消息附带的model信息
    public BaseModel model;

    public static final Creator<BusinessMessage> CREATOR = new Creator<BusinessMessage>() {
        @Override
        public BusinessMessage createFromParcel(Parcel in) {
            return new BusinessMessage(in);
        }

        @Override
        public BusinessMessage[] newArray(int size) {
            return new BusinessMessage[size];
        }
    };

    /**
     * 按消息时间比较 升序排列
     *
     * @param o
     * @return
     */
    @Override
    public int compareTo(Object o) {
        // An argument that is not a BusinessMessage throws ClassCastException. Comparing the long
        // dates avoids the int overflow a subtraction could cause; for example, dates 1000 and
        // 2000 return -1.
        BusinessMessage im = (BusinessMessage) o;
        if (this.date == im.date) {
            return 0;
        } else if (this.date > im.date) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BusinessMessage) {
            BusinessMessage im = (BusinessMessage) o;

            boolean isSame = this == im;
            // Two distinct messages with an empty or null messageId are never equal.
            // Equality also requires the same isRead value.
            if (!TextUtils.isEmpty(this.messageId) && !TextUtils.isEmpty(im.messageId)) {
                isSame = TextUtils.equals(this.messageId, im.messageId);
            }

            return isSame && this.isRead == im.isRead;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only messageId is hashed, offset by 31, so a null id gives 31. Equal messages are either
        // the same object or share a non-empty id, so they always hash alike.
        return (this.messageId == null ? 0 : this.messageId.hashCode()) + 31;
    }

    public BusinessMessage() {
        // The base body starts as an empty string rather than null.
        super("");
    }

    public BusinessMessage(Parcel in) {
        // The base class reads its fields first, matching super.writeToParcel. A Parcel has no
        // field names, so every read below must follow the write order exactly.
        super(in);
        chatType = in.readInt();
        content = in.readString();
        nickname = in.readString();
        avatarUrl = in.readString();

        extraInfo = in.readString();

        msgType = in.readInt();
        extra = in.readString();

        status = in.readInt();
        updateTime = in.readLong();
        // Each boolean is written as an int, 1 for true and 0 for false, and any non-zero value
        // reads back as true.
        isRead = in.readInt() != 0;
        isDeleted = in.readInt() != 0;
        isTop = in.readInt() != 0;

        // writeParcelable stores the model's class name, so the concrete model type is rebuilt
        // through its CREATOR with this class loader. A null model reads back as null.
        model = in.readParcelable(BusinessMessage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(chatType);
        dest.writeString(content);
        dest.writeString(nickname);
        dest.writeString(avatarUrl);

        dest.writeString(extraInfo);

        dest.writeInt(msgType);
        dest.writeString(extra);

        dest.writeInt(status);
        dest.writeLong(updateTime);
        dest.writeInt(isRead ? 1 : 0);
        dest.writeInt(isDeleted ? 1 : 0);
        dest.writeInt(isTop ? 1 : 0);

        dest.writeParcelable(model, flags);
    }
}
