/*
 * Carries the state of one plugin download as a plain mutable record that can be written to a
 * Parcel or stored through Java serialization. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, so any new field needs a matching line in both.
 * Equality and hashing look only at downloadUrl, so two objects with different progress or status
 * still collide in sets and maps. The toString methods emit JSON for logging, and
 * TinyOnlineInstance is a small Serializable payload that can sit in onlineInstance.
 */
package org.velreren.video.module.plugincenter.exbean.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginDownloadObject implements Parcelable, Serializable {

    public static final Parcelable.Creator<PluginDownloadObject> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new PluginDownloadObject(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new PluginDownloadObject[size];
        }
    };

    /** 响应对象 */
    public Serializable onlineInstance;

    /** 下载原始URL */
    public String originalUrl;
    /** 实际下载URL, 原始URL或者实际可下载的URL */
    public String downloadUrl;

    /** 下载文件存储路径 */
    public String downloadPath;
    /** 下载文件名 */
    public String fileName;

    /** 下载相关配置属性 */
    public PluginDownloadConfig pluginDownloadConfig;

    /** 下载文件总长度 */
    public long totalSizeBytes = 0L;

    /** 已下载文件长度 */
    public long downloadedBytes = 0L;

    /** 是否为补丁包下载 */
    public boolean isPatch;


    /** 下载当前状态码 */
    public int currentStatus = -1;

    /** 下载错误码 */
    public String errorCode;
    /** 下载失败原因码 */
    public int reason;

    /**
     * Leaves every field at its default: both byte counts are 0, currentStatus is -1 and all
     * references are null.
     */
    public PluginDownloadObject() {
    }

    @Override
    public String toString() {
        JSONObject json;
        try {
            json = new JSONObject();
            if (onlineInstance != null) {
                // The response object is stored as its own toString, so a TinyOnlineInstance
                // appears as a nested JSON string rather than a nested object.
                json.put("onlineInstance", onlineInstance.toString());
            }
            // JSONObject.put drops a key when its value is null, so unset strings such as
            // errorCode do not appear in the output.
            json.put("originalUrl", originalUrl)
                    .put("downloadUrl", downloadUrl)
                    .put("downloadPath", downloadPath)
                    .put("fileName", fileName);
            if (pluginDownloadConfig != null) {
                json.put("pluginDownloadConfig", pluginDownloadConfig.toJson());
            }
            json.put("totalSizeBytes", totalSizeBytes)
                    .put("downloadedBytes", downloadedBytes)
                    .put("currentStatus", currentStatus)
                    .put("errorCode", errorCode)
                    .put("reason", reason)
                    .put("isPatch", isPatch);
        } catch (JSONException e) {
            // On a JSONException, everything collected so far is discarded and the result is the
            // empty object {}.
            json = new JSONObject();
        }
        return json.toString();

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PluginDownloadObject that = (PluginDownloadObject) obj;
        // Two objects with the same downloadUrl are equal whatever their progress, status or
        // paths. Two null URLs are also equal, which matches hashCode returning 0 for null.
        return TextUtils.equals(downloadUrl, that.downloadUrl);
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals, so it hashes only downloadUrl.
        return (downloadUrl != null ? downloadUrl.hashCode() : 0);
    }

    public PluginDownloadObject(Parcel source) {
        // Reads in the exact order writeToParcel writes. onlineInstance and pluginDownloadConfig
        // go through Java serialization, so their classes must match between the writing and
        // reading side.
        this.onlineInstance = source.readSerializable();
        this.originalUrl = source.readString();
        this.downloadUrl = source.readString();
        this.downloadPath = source.readString();
        this.fileName = source.readString();
        // The cast throws ClassCastException if the serialized object is not a
        // PluginDownloadConfig.
        this.pluginDownloadConfig = (PluginDownloadConfig) source.readSerializable();
        this.totalSizeBytes = source.readLong();
        this.downloadedBytes = source.readLong();
        this.currentStatus = source.readInt();
        this.errorCode = source.readString();
        this.reason = source.readInt();
        // isPatch is carried as an int, 1 for true and 0 for false, and any positive value reads
        // back as true.
        this.isPatch = source.readInt() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(onlineInstance);
        dest.writeString(originalUrl);
        dest.writeString(downloadUrl);
        dest.writeString(downloadPath);
        dest.writeString(fileName);
        dest.writeSerializable(pluginDownloadConfig);
        dest.writeLong(totalSizeBytes);
        dest.writeLong(downloadedBytes);
        dest.writeInt(currentStatus);
        dest.writeString(errorCode);
        dest.writeInt(reason);
        dest.writeInt(isPatch ? 1 : 0);
    }


    /** 轻量级响应对象 */
    public static class TinyOnlineInstance implements Parcelable, Serializable {

        public static final Parcelable.Creator<TinyOnlineInstance> CREATOR = new Parcelable.Creator() {

            @Override
            public Object createFromParcel(Parcel source) {
                return new TinyOnlineInstance(source);
            }

            @Override
            public Object[] newArray(int size) {
                return new TinyOnlineInstance[size];
            }
        };

        /** 基础属性 */
        public String pluginId;
        public String pluginPkg;
        public String pluginVer;
        public long pluginSizeBytes;
        /** 灰度信息 */
        public String pluginGrayVer;

        @Override
        public String toString() {
            JSONObject json;
            try {
                json = new JSONObject();
                // Only the four string fields go into the JSON; pluginSizeBytes is left out.
                json.put("pluginId", pluginId)
                        .put("pluginPkg", pluginPkg)
                        .put("pluginVer", pluginVer)
                        .put("pluginGrayVer", pluginGrayVer);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            return json.toString();
        }

        /**
         * Reads pluginGrayVer before pluginSizeBytes, the same order writeToParcel uses; swapping
         * either side would misread the long.
         */
        public TinyOnlineInstance(Parcel source) {
            this.pluginId = source.readString();
            this.pluginPkg = source.readString();
            this.pluginVer = source.readString();
            this.pluginGrayVer = source.readString();
            this.pluginSizeBytes = source.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(pluginId);
            dest.writeString(pluginPkg);
            dest.writeString(pluginVer);
            dest.writeString(pluginGrayVer);
            dest.writeLong(pluginSizeBytes);
        }
    }



    public static class PluginDownloadConfig implements Serializable {
        /**
         * Returns fixed values rather than instance state, since the class holds no fields, so
         * every instance produces the same JSON.
         */
        public JSONObject toJson() {
            JSONObject json;
            try {
                json = new JSONObject();
                // maxRetryTimes is the int literal 0xFFFFFFFF, which Java reads as -1, so -1 is
                // the value stored in the JSON.
                json.put("priority", 0)
                        .put("maxRetryTimes", 0xFFFFFFFF)
                        .put("needResume", true)
                        .put("allowedInMobile", false)
                        .put("supportJumpQueue", false)
                        .put("isManual", false)
                        .put("needVerify", false)
                        .put("verifyWay", 0);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            return json;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

}
