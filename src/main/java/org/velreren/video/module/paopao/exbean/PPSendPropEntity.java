/*
 * Holds the data for one prop: times, type, price, name, count, status, text and media strings,
 * ordering and stock numbers, and flags. It passes across a Parcel by writing all 31 fields in a
 * fixed sequence that the Parcel constructor reads back one by one. A field added to the class
 * must take the same position in writeToParcel and in the constructor, or every read after it gets
 * the wrong value.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

public class PPSendPropEntity implements Parcelable {
    public long propTime;
    public int propType;
    public int propPrice;
    public String propName;
    /**
     * The defaults of 1 for propCount and an empty propDesc hold only for the no-argument
     * constructor; reading from a Parcel replaces both with the written values.
     */
    public int propCount = 1;
    public int propStatus;
    public long propExpireTime;
    public String propDesc = "";
    public String propIcon;
    public String propUrl;
    public String propTip;
    public long propUpdateTime;
    public int propLevel;
    public long propCreateTime;
    public int propSort;
    public int propCategory;
    public int propStock;
    public int propLimit;
    public String propExtra;
    public int propSendCount;
    public int propReceiveCount;
    public String propAnimUrl;
    public String propSound;
    public boolean propFree;
    public boolean propVisible;
    public int propVersion;
    public long propUid;
    public String propGroup;
    public int propFlag;
    public String propRemark;
    public String propSource;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.propTime);
        parcel.writeInt(this.propType);
        parcel.writeInt(this.propPrice);
        parcel.writeString(this.propName);
        parcel.writeInt(this.propCount);
        parcel.writeInt(this.propStatus);
        parcel.writeLong(this.propExpireTime);
        parcel.writeString(this.propDesc);
        parcel.writeString(this.propIcon);
        parcel.writeString(this.propUrl);
        parcel.writeString(this.propTip);
        parcel.writeLong(this.propUpdateTime);
        parcel.writeInt(this.propLevel);
        parcel.writeLong(this.propCreateTime);
        parcel.writeInt(this.propSort);
        parcel.writeInt(this.propCategory);
        parcel.writeInt(this.propStock);
        parcel.writeInt(this.propLimit);
        parcel.writeString(this.propExtra);
        parcel.writeInt(this.propSendCount);
        parcel.writeInt(this.propReceiveCount);
        parcel.writeString(this.propAnimUrl);
        parcel.writeString(this.propSound);
        // Each boolean takes one byte, 1 or 0, and the reader turns any nonzero byte into true.
        parcel.writeByte((byte) (this.propFree ? 1 : 0));
        parcel.writeByte((byte) (this.propVisible ? 1 : 0));
        parcel.writeInt(this.propVersion);
        parcel.writeLong(this.propUid);
        parcel.writeString(this.propGroup);
        parcel.writeInt(this.propFlag);
        parcel.writeString(this.propRemark);
        parcel.writeString(this.propSource);
    }

    public PPSendPropEntity() {
    }

    /**
     * Mirrors writeToParcel field by field: long, int, int, string, and so on, ending with
     * propRemark and propSource.
     */
    public PPSendPropEntity(Parcel in) {
        this.propTime = in.readLong();
        this.propType = in.readInt();
        this.propPrice = in.readInt();
        this.propName = in.readString();
        this.propCount = in.readInt();
        this.propStatus = in.readInt();
        this.propExpireTime = in.readLong();
        // Replaces the empty-string default with whatever was written, which can be null if the
        // writer held null.
        this.propDesc = in.readString();
        this.propIcon = in.readString();
        this.propUrl = in.readString();
        this.propTip = in.readString();
        this.propUpdateTime = in.readLong();
        this.propLevel = in.readInt();
        this.propCreateTime = in.readLong();
        this.propSort = in.readInt();
        this.propCategory = in.readInt();
        this.propStock = in.readInt();
        this.propLimit = in.readInt();
        this.propExtra = in.readString();
        this.propSendCount = in.readInt();
        this.propReceiveCount = in.readInt();
        this.propAnimUrl = in.readString();
        this.propSound = in.readString();
        this.propFree = in.readByte() != 0;
        this.propVisible = in.readByte() != 0;
        this.propVersion = in.readInt();
        this.propUid = in.readLong();
        this.propGroup = in.readString();
        this.propFlag = in.readInt();
        this.propRemark = in.readString();
        this.propSource = in.readString();
    }

    public static final Creator<PPSendPropEntity> CREATOR = new Creator<PPSendPropEntity>() {
        @Override
        public PPSendPropEntity createFromParcel(Parcel source) {
            return new PPSendPropEntity(source);
        }

        @Override
        public PPSendPropEntity[] newArray(int size) {
            return new PPSendPropEntity[size];
        }
    };
}
