package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcels as key, then className, then items. The reading constructor uses the same order, so both
 * sides must change together.
 */
public class BusinessInfoList<T> implements Parcelable {

    public String key;
    public String className;
    public List<T> items;

    public BusinessInfoList() {
    }

    public BusinessInfoList(Parcel in) {
        key = in.readString();
        className = in.readString();
        ClassLoader loader = BusinessInfoList.class.getClassLoader();
        try {
            // The class named by className only supplies the loader for the list elements. If it
            // cannot be found, the exception is printed and this class's own loader is used.
            loader = Class.forName(className).getClassLoader();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        items = in.readArrayList(loader);
    }

    public static final Creator<BusinessInfoList> CREATOR = new Creator<BusinessInfoList>() {
        @Override
        public BusinessInfoList createFromParcel(Parcel in) {
            return new BusinessInfoList(in);
        }

        @Override
        public BusinessInfoList[] newArray(int size) {
            return new BusinessInfoList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(className);
        dest.writeList(items);
    }
}
