package org.velreren.video.router.registry;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.util.Map;

import app.router.core.RouterUtils;

/**
 * Fields are written and read in one fixed order; any change must be made to both writeToParcel
 * and the Parcel constructor.
 */
public class RegistryBean implements Parcelable {
    public String bizId;
    public String bizSubId;
    public String host;
    public String path;
    public String scheme;
    public String className;
    public String action;
    public String alias;
    public String pattern;
    public String cacheable;
    /**
     * Transient keeps these maps out of the JSON from toString, but they are still written to the
     * parcel.
     */
    public transient Map<String, String> pathParams = new ArrayMap<>();
    public transient Map<String, String> queryParams = new ArrayMap<>();
    public transient Map<String, String> headerParams = new ArrayMap<>();
    public transient Map<String, String> extraParams = new ArrayMap<>();

    @Override
    public String toString() {
        // JSON form, which handleExtendBizRoute also parses back from the reg_key extra.
        return RouterUtils.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizId);
        dest.writeString(bizSubId);
        dest.writeString(host);
        dest.writeString(path);
        dest.writeString(scheme);
        dest.writeString(className);
        dest.writeString(action);
        dest.writeString(alias);
        dest.writeString(pattern);
        dest.writeString(cacheable);
        // The four maps follow the ten strings and must be read back in this same order.
        dest.writeMap(pathParams);
        dest.writeMap(queryParams);
        dest.writeMap(headerParams);
        dest.writeMap(extraParams);
    }

    public RegistryBean(Parcel src) {
        bizId = src.readString();
        bizSubId = src.readString();
        host = src.readString();
        path = src.readString();
        scheme = src.readString();
        className = src.readString();
        action = src.readString();
        alias = src.readString();
        pattern = src.readString();
        cacheable = src.readString();
        // Map values are read with this class's loader, so only types it can load may be stored.
        ClassLoader classLoader = RegistryBean.class.getClassLoader();
        // readMap fills the maps created by the field initialisers, which already exist when the
        // constructor body runs.
        src.readMap(pathParams, classLoader);
        src.readMap(queryParams, classLoader);
        src.readMap(headerParams, classLoader);
        src.readMap(extraParams, classLoader);
    }

    public RegistryBean() {
    }

    public static final Creator<RegistryBean> CREATOR = new Creator<RegistryBean>() {
        @Override
        public RegistryBean createFromParcel(Parcel parcel) {
            return new RegistryBean(parcel);
        }

        @Override
        public RegistryBean[] newArray(int size) {
            return new RegistryBean[size];
        }
    };
}
