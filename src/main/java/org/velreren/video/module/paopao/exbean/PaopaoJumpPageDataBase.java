/*
 * Carries the data for opening a page: a page name and its parameters, on top of the extras Bundle
 * of PaopaoTranferDataBase. Both the writer and the Parcel constructor handle the base class's
 * Bundle first and then pageName and pageParam. PaoPaoExBean reads its payload with this class's
 * loader.
 */
package org.velreren.video.module.paopao.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跳转页面的数据
 */
public class PaopaoJumpPageDataBase extends PaopaoTranferDataBase implements Parcelable {
    //跳转页面名
    public String pageName;
    // 跳转页面需要的参数
    public String pageParam;

    public PaopaoJumpPageDataBase() {
    }

    public PaopaoJumpPageDataBase(Parcel parcel) {
        // Reads the extras Bundle first, because writeToParcel calls super before writing its own
        // two strings.
        super(parcel);
        pageName = parcel.readString();
        pageParam = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the Bundle ahead of pageName and pageParam, the order the Parcel constructor
        // expects.
        super.writeToParcel(dest, flags);
        dest.writeString(pageName);
        dest.writeString(pageParam);
    }

    public static final Creator<PaopaoJumpPageDataBase> CREATOR = new Creator<PaopaoJumpPageDataBase>() {
        @Override
        public PaopaoJumpPageDataBase createFromParcel(Parcel in) {
            return new PaopaoJumpPageDataBase(in);
        }

        @Override
        public PaopaoJumpPageDataBase[] newArray(int size) {
            return new PaopaoJumpPageDataBase[size];
        }
    };
}
