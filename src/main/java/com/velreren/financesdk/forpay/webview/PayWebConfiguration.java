/*
 * Carries the URL, title and default-title flag for the web page screen across an Intent as a
 * Parcelable.
 */
package com.velreren.financesdk.forpay.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Web基础配置
 */
public class PayWebConfiguration implements Parcelable {

    public String url = "";
    public String title = "";
    public boolean useDefaultTitle;

    public PayWebConfiguration(String aUrl, String aTitle, boolean aUseDafTitle) {
        url = aUrl;
        title = aTitle;
        useDefaultTitle = aUseDafTitle;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other misassigns fields. readString can yield null, replacing the empty-string defaults.
     */
    public PayWebConfiguration(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        this.useDefaultTitle = in.readInt() == 1;
    }

    public static final Creator<PayWebConfiguration> CREATOR = new Creator<PayWebConfiguration>() {
        @Override
        public PayWebConfiguration createFromParcel(Parcel in) {
            return new PayWebConfiguration(in);
        }

        @Override
        public PayWebConfiguration[] newArray(int size) {
            return new PayWebConfiguration[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        // The flag travels as an int, 1 for true and 0 for false.
        dest.writeInt(useDefaultTitle ? 1 : 0);
    }
}
