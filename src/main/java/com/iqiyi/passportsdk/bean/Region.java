package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country or region a phone number can belong to, as the area-code list shows it: its name, its
 * calling code ("86"), the letter it is listed under, and its region code ("CN"). The picker hands
 * the chosen one back in the result intent under "region".
 */
public class Region implements Parcelable {
    public String regionName;
    public String areaCode;
    public String firstLetter;
    public String regionKey;

    public Region(String regionName, String areaCode, String firstLetter) {
        this(regionName, areaCode, firstLetter, "");
    }

    public Region(String regionName, String areaCode, String firstLetter, String regionKey) {
        this.regionName = regionName;
        this.areaCode = areaCode;
        this.firstLetter = firstLetter;
        this.regionKey = regionKey;
    }

    protected Region(Parcel in) {
        regionName = in.readString();
        areaCode = in.readString();
        firstLetter = in.readString();
        regionKey = in.readString();
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionName);
        dest.writeString(areaCode);
        dest.writeString(firstLetter);
        dest.writeString(regionKey);
    }
}
