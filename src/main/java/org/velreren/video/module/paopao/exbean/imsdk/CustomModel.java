/*
 * A message model that holds an integer subType and a param string and can be passed through a
 * Parcel.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomModel extends BaseModel implements Serializable, Parcelable {
    public int subType; // 消息子类型
    public String param;

    public static final Creator<CustomModel> CREATOR = new Creator<CustomModel>() {
        @Override
        public CustomModel createFromParcel(Parcel in) {
            return new CustomModel(in);
        }

        @Override
        public CustomModel[] newArray(int size) {
            return new CustomModel[size];
        }
    };

    /**
     * subType stays at 0 and param stays null until they are set.
     */
    public CustomModel() {
    }

    /**
     * Only subType and then param are read, matching writeToParcel. No BaseModel fields are read
     * or written here.
     */
    public CustomModel(Parcel in) {
        subType = in.readInt();
        param = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subType);
        dest.writeString(param);
    }


    @Override
    public String toString() {
        return "CustomModel{" +
                ", subType=" + subType +
                ", param=" + param +
                '}';
    }
}
