/*
 * Holds red-dot state for three kinds of dot (function, social and marketing), each with a flag,
 * an id and a strength flag. It also holds a next request time, the param, value and defaultShow
 * strings, a "new" flag per kind, and start, end and disappear time strings. writeToParcel and the
 * Parcel constructor must list the fields in exactly the same order, because a Parcel carries no
 * field names and one mismatch shifts every later read. ReddotTreeNode embeds one of these per
 * node through writeParcelable and readParcelable.
 */
package org.velreren.video.module.message.exbean.reddot;

import android.os.Parcel;
import android.os.Parcelable;

public class ReddotInfo implements Parcelable {

    /**
     * The initial values here apply only to the no-argument constructor; the Parcel constructor
     * overwrites every field.
     */
    public boolean functionReddot = false;
    public long functionReddotId = 0;
    public boolean functionStrength = false; // 功能红点是否是强弹出提示.
    /**
     * Unlike the function and marketing flags, the social flag is an int, so it goes through
     * writeInt and readInt rather than a byte.
     */
    public int socialReddot; // 社交
    public long socialReddotId = 0;
    public boolean socialStrength = false; // 社交红点是否是强弹出提示.

    public boolean marketingReddot = false; // 营销类红点
    public long marketingReddotId = 0;
    public boolean marketingStrength = false; // 营销类红点是否是强弹出提示.

    public long nextReqTime;
    public String param;
    public String value;
    public String defaultShow;

    public boolean isFunctionReddotNew = false;
    public boolean isSocialReddotNew = false;
    public boolean isMarketingReddotNew = false;
    public String reddotStartTimeType;
    public String reddotStartTime;
    public String reddotEndTimeType;
    public String reddotEndTime;
    public String reddotDisappearTime;

    public ReddotInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints the fields in a different order than the Parcel uses, and labels nextReqTime as
        // next_req_time.
        StringBuilder builder = new StringBuilder();
        builder.append("{param=")
        .append(this.param).append(",value=")
        .append(this.value)
        .append(",defaultShow=").append(this.defaultShow)
        .append(",functionReddot=").append(this.functionReddot)
        .append(",functionReddotId=").append(this.functionReddotId)
        .append(",functionStrength=").append(this.functionStrength)
        .append(",isFunctionReddotNew=").append(this.isFunctionReddotNew)
        .append(",socialReddot=").append(this.socialReddot)
        .append(",socialReddotId=").append(this.socialReddotId)
        .append(",socialStrength=").append(this.socialStrength)
        .append(",isSocialReddotNew=").append(this.isSocialReddotNew)
        .append(",marketingReddot=").append(this.marketingReddot)
        .append(",marketingReddotId=").append(this.marketingReddotId)
        .append(",marketingStrength=").append(this.marketingStrength)
        .append(",isMarketingReddotNew=").append(this.isMarketingReddotNew)
        .append(",reddotStartTimeType=").append(this.reddotStartTimeType)
        .append(",reddotStartTime=").append(this.reddotStartTime)
        .append(",reddotEndTimeType=").append(this.reddotEndTimeType)
        .append(",reddotEndTime=").append(this.reddotEndTime)
        .append(",reddotDisappearTime=").append(this.reddotDisappearTime)
        .append(",next_req_time=").append(this.nextReqTime)
        .append("}");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (functionReddot ? 1 : 0));
        dest.writeLong(functionReddotId);
        dest.writeByte((byte) (functionStrength ? 1 : 0));
        dest.writeInt(socialReddot);
        dest.writeLong(socialReddotId);
        dest.writeByte((byte) (socialStrength ? 1 : 0));
        dest.writeByte((byte) (marketingReddot ? 1 : 0));
        dest.writeLong(marketingReddotId);
        dest.writeByte((byte) (marketingStrength ? 1 : 0));
        // The strings go through writeString, and readString gives back null for a null string, so
        // unset time fields stay null after a round trip.
        dest.writeString(reddotStartTimeType);
        dest.writeString(reddotStartTime);
        dest.writeString(reddotEndTimeType);
        dest.writeString(reddotEndTime);
        dest.writeString(reddotDisappearTime);
        dest.writeLong(nextReqTime);
        dest.writeString(param);
        dest.writeString(value);
        dest.writeString(defaultShow);
        // The three "new" flags are written last, after the strings. The reader takes them last as
        // well, and any new field must take the same slot on both sides.
        dest.writeByte(isFunctionReddotNew ? (byte) 1 : (byte) 0);
        dest.writeByte(isSocialReddotNew ? (byte) 1 : (byte) 0);
        dest.writeByte(isMarketingReddotNew ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: the nine function, social and
     * marketing values, then the five time strings, nextReqTime, the three text strings and the
     * three "new" flags.
     */
    public ReddotInfo(Parcel dest) {
        functionReddot = dest.readByte() != 0;
        functionReddotId = dest.readLong();
        functionStrength = dest.readByte() != 0;
        socialReddot = dest.readInt();
        socialReddotId = dest.readLong();
        socialStrength = dest.readByte() != 0;
        marketingReddot = dest.readByte() != 0;
        marketingReddotId = dest.readLong();
        marketingStrength = dest.readByte() != 0;
        reddotStartTimeType = dest.readString();
        reddotStartTime =  dest.readString();
        reddotEndTimeType = dest.readString();
        reddotEndTime = dest.readString();
        reddotDisappearTime = dest.readString();
        nextReqTime = dest.readLong();
        param=  dest.readString();
        value = dest.readString();
        defaultShow = dest.readString();
        isFunctionReddotNew = dest.readByte() != 0;
        isSocialReddotNew = dest.readByte() != 0;
        isMarketingReddotNew = dest.readByte() != 0;
    }

    public static final Creator<ReddotInfo> CREATOR = new Creator() {

        @Override
        public ReddotInfo createFromParcel(Parcel source) {
            return new ReddotInfo(source);
        }

        @Override
        public ReddotInfo[] newArray(int size) {
            return new ReddotInfo[size];
        }
    };

}
