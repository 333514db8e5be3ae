/*
 * Image details attached to a message (url, md5, extension, size, name, width, height and a
 * thumbnail path) that can be passed through a Parcel.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageModel extends BaseModel implements Serializable, Parcelable {
    public String url; // 地址
    public String md5; // md5
    public String extension; // 扩展名
    public long size; // 大小
    public String name; // 名称
    public int width; // 宽
    public int height; //高
    public String thumbPath; //缩略图路径

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    /**
     * Every field starts as null or zero until it is set.
     */
    public ImageModel() {
    }

    /**
     * The eight fields are read in the order writeToParcel writes them. The long size and the two
     * ints sit between strings, so reordering either side corrupts every value read after the
     * change.
     */
    public ImageModel(Parcel in) {
        url = in.readString();
        md5 = in.readString();
        extension = in.readString();
        size = in.readLong();
        name = in.readString();
        width = in.readInt();
        height = in.readInt();
        thumbPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // All eight fields are listed in Parcel order.
        return "ImageModel{" +
                ", url=" + url +
                ", md5=" + md5 +
                ", extension=" + extension +
                ", size=" + size +
                ", name=" + name +
                ", width=" + width +
                ", height=" + height +
                ", thumbPath=" + thumbPath +
                '}';
    }

    /**
     * The field order must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeString(extension);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(thumbPath);
    }
}
