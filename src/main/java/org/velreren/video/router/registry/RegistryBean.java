/*
 * Parcelable holder of one business registry entry: ten string fields plus four string maps for
 * path, query, header and extra parameters. toString renders the bean as JSON through
 * RouterUtils.toJson. writeToParcel and the Parcel constructor must read and write the fields in
 * the same order, since a Parcel carries no field names; CREATOR uses that constructor to rebuild
 * beans. The maps are transient, so Java serialization skips them, while the Parcel path does
 * carry them.
 */
package org.velreren.video.router.registry;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.util.Map;

import app.router.core.RouterUtils;

public class RegistryBean implements Parcelable {
    public String bizId;
    public String bizSubId;
    public String bizPlugin;
    public String bizParams;
    public String bizDynamicParams;
    public String bizExtendParams;
    public String bizStatistics;
    public String redirectBizId;
    public String redirectBizPlugin;
    /**
     * Kept as a string; ActivityRouter only treats the exact text true as enabling a redirect.
     */
    public String cacheable;
    /**
     * Each map starts as an empty ArrayMap so the Parcel constructor has a target for readMap and
     * callers never see null maps.
     */
    public transient Map<String, String> pathParams = new ArrayMap<>();
    public transient Map<String, String> queryParams = new ArrayMap<>();
    public transient Map<String, String> headerParams = new ArrayMap<>();
    public transient Map<String, String> extraParams = new ArrayMap<>();

    @Override
    public String toString() {
        return RouterUtils.toJson(this);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, ten strings then four maps, is the contract that the Parcel constructor
        // reads back; adding a field means adding it at the same place in both.
        dest.writeString(bizId);
        dest.writeString(bizSubId);
        dest.writeString(bizPlugin);
        dest.writeString(bizParams);
        dest.writeString(bizDynamicParams);
        dest.writeString(bizExtendParams);
        dest.writeString(bizStatistics);
        dest.writeString(redirectBizId);
        dest.writeString(redirectBizPlugin);
        dest.writeString(cacheable);
        // writeMap stores each map's size and entries; an empty map round-trips as empty.
        dest.writeMap(pathParams);
        dest.writeMap(queryParams);
        dest.writeMap(headerParams);
        dest.writeMap(extraParams);
    }

    /**
     * Reads strings and maps in exactly the order writeToParcel wrote them; a mismatch would shift
     * every later field.
     */
    public RegistryBean(Parcel src) {
        bizId = src.readString();
        bizSubId = src.readString();
        bizPlugin = src.readString();
        bizParams = src.readString();
        bizDynamicParams = src.readString();
        bizExtendParams = src.readString();
        bizStatistics = src.readString();
        redirectBizId = src.readString();
        redirectBizPlugin = src.readString();
        cacheable = src.readString();
        // The class loader is passed so readMap can resolve value classes when unparcelling.
        ClassLoader classLoader = RegistryBean.class.getClassLoader();
        // readMap adds entries into the already created map rather than replacing it.
        src.readMap(pathParams, classLoader);
        src.readMap(queryParams, classLoader);
        src.readMap(headerParams, classLoader);
        src.readMap(extraParams, classLoader);
    }

    public RegistryBean() {
    }

    /**
     * Required by Parcelable so the framework can rebuild beans and arrays of beans from a Parcel.
     */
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
