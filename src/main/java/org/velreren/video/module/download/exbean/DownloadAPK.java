/*
 * Parcelable, cloneable description of one APK download task: name, URL, package, file path,
 * sizes, speed, status, version and a free-form map of extra values. writeToParcel and the Parcel
 * constructor move the fields in one fixed order that differs from declaration order. Any new
 * field must be added at the same position in both.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

public class DownloadAPK implements Cloneable, Parcelable {

    public static final Creator<DownloadAPK> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new DownloadAPK(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new DownloadAPK[size];
        }
    };

    public String apkName;//任务名称
    public String downloadUrl;//下载地址
    public String errorCode;//错误码
    public long totalSize;//文件总长度
    public String packageName;// app包名
    public String fileAbsPath;//文件绝对路径
    public int apkType;//apk任务区分

    public String fid = "";
    public String downloadId;//任务id
    public long speed;//下载速度
    public String version;//版本
    public int status; //任务状态


    public long completeSize;
    /**
     * Starts at -1, so a task whose way was never set can be told apart from one set to 0.
     */
    public int downloadWay = -1;

    /**
     * Values must be Serializable so that writeMap can place them in a Parcel.
     */
    public HashMap<String, Serializable> params = new HashMap<>();

    public DownloadAPK() {
    }

    public DownloadAPK(Parcel in) {
        downloadId = in.readString();
        apkName = in.readString();
        downloadUrl = in.readString();
        errorCode = in.readString();
        totalSize = in.readLong();
        completeSize = in.readLong();
        status = in.readInt();
        packageName = in.readString();
        fileAbsPath = in.readString();
        fid = in.readString();
        downloadWay = in.readInt();
        apkType = in.readInt();
        speed = in.readLong();
        version = in.readString();
        // Reads the map with this class's loader. A map written as null comes back null, replacing
        // the empty default.
        params = in.readHashMap(getClass().getClassLoader());
    }

    /**
     * Shallow copy: the clone shares the same params map, so changing entries in one shows in the
     * other.
     */
    @Override
    public Object clone() {
        DownloadAPK apk = null;
        try {
            apk = (DownloadAPK) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable. If it did, the caller
            // would get this same object rather than a copy.
            apk = this;
        }
        return apk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadId);
        dest.writeString(apkName);
        dest.writeString(downloadUrl);
        dest.writeString(errorCode);
        dest.writeLong(totalSize);
        dest.writeLong(completeSize);
        dest.writeInt(status);
        dest.writeString(packageName);
        dest.writeString(fileAbsPath);
        dest.writeString(fid);
        dest.writeInt(downloadWay);
        dest.writeInt(apkType);
        dest.writeLong(speed);
        dest.writeString(version);
        dest.writeMap(params);
    }

    @Override
    public String toString() {
        return "DownloadAPK{" +
                "id='" + downloadId + '\'' +
                ", name='" + apkName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", totalSize=" + totalSize +
                ", completeSize=" + completeSize +
                ", status=" + status +
                ", packageName='" + packageName + '\'' +
                ", fileAbsPath='" + fileAbsPath + '\'' +
                ", fid='" + fid + '\'' +
                ", downloadWay=" + downloadWay +
                ", mNeedDel=" + 0 +
                ", apktype=" + apkType +
                ", speed=" + speed +
                ", version='" + version + '\'' +
                ", params=" + params +
                '}';
    }
}
