/*
 * A message model with an integer subType and a param string. Its Parcel layout, subType then
 * param, is the same as CustomModel's.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RawModel extends BaseModel implements Serializable, Parcelable {
    public int subType; // 消息子类型
    public String param;

    public static final Creator<RawModel> CREATOR = new Creator<RawModel>() {
        @Override
        public RawModel createFromParcel(Parcel in) {
            return new RawModel(in);
        }

        @Override
        public RawModel[] newArray(int size) {
            return new RawModel[size];
        }
    };

    /**
     * subType defaults to 0 and param to null.
     */
    public RawModel() {
    }

    /**
     * Reads subType and then param, the order writeToParcel uses, and nothing else.
     */
    public RawModel(Parcel in) {
        subType = in.readInt();
        param = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "RawModel{" +
                ", subType=" + subType +
                ", param=" + param +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subType);
        dest.writeString(param);
    }
}
