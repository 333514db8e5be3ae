/*
 * Parcelable, Serializable, cloneable record of one file download. It holds the source URL, target
 * directory and name, fid, a business tag, size, progress, speed, status, error details, pause
 * reason and timings. It also carries a schedule bean, a config object and string extras. Parcel
 * transfer writes and reads fields in one fixed order, with fileInfo and downloadConfig passed
 * through Java serialization inside the Parcel. Hashing uses fid alone.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

import app.download.model.DefaultScheduleBean;

public class DownloadFileObjForCube implements Parcelable, Cloneable, Serializable {


    public static final Parcelable.Creator<DownloadFileObjForCube> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new DownloadFileObjForCube(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new DownloadFileObjForCube[size];
        }
    };

    public String url;//下载地址
    public String fileDir;//文件所在目录
    public String fileName;//文件名
    public String fid;
    public String biz;//业务
    public long fileSize = 0;//文件大小
    public float progress;//进度
    /**
     * Starts at -1 while fileSize starts at 0, so an object whose completed size was never
     * recorded differs from one with zero bytes done.
     */
    public long completeSize = -1;//已完成的大小
    public long speed;//下载速度
    public int taskStatus;//任务状态

    public int needDel;//删除标志
    public String errorCode;//错误码
    public String errorInfo;//错误详情
    public int pauseReason;//暂停原因
    public long downloadStartTime;
    public long downloadTime;

    public DefaultScheduleBean fileInfo;

    /**
     * Holds no fields. Its toString always reports type 0, priority 0 and mobile data not allowed,
     * whatever instance it is called on.
     */
    public static class DownloadConfig implements Serializable {
        @Override
        public String toString() {
            return "DownloadConfig{" +
                    "type=" + 0 +
                    ", priority=" + 0 +
                    ", allowedInMobile=" + false +
                    '}';
        }
    }

    public DownloadConfig downloadConfig;
    public HashMap<String, String> extras;

    public DownloadFileObjForCube(Parcel in) {
        url = in.readString();
        fileDir = in.readString();
        fileName = in.readString();
        fid = in.readString();
        biz = in.readString();
        fileSize = in.readLong();
        progress = in.readFloat();
        speed = in.readLong();
        taskStatus = in.readInt();
        needDel = in.readInt();
        errorCode = in.readString();
        errorInfo = in.readString();
        pauseReason = in.readInt();
        // completeSize travels after pauseReason rather than in declaration order; writeToParcel
        // uses the same position.
        completeSize = in.readLong();
        downloadStartTime = in.readLong();
        downloadTime = in.readLong();

        // readSerializable returns null when null was written, and the cast keeps that null. An
        // object of another class throws ClassCastException here.
        fileInfo = (DefaultScheduleBean) in.readSerializable();

        downloadConfig = (DownloadConfig) in.readSerializable();
        // Reads extras with the HashMap class loader. A map written as null comes back null.
        extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * Shallow copy: fileInfo, downloadConfig and extras are shared with the clone, not duplicated.
     */
    @Override
    public Object clone() {
        DownloadFileObjForCube obj = null;
        try {
            obj =  (DownloadFileObjForCube) super.clone();
        }catch (CloneNotSupportedException e) {
            obj = this;
        }
        return obj;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(fileDir);
        dest.writeString(fileName);
        dest.writeString(fid);
        dest.writeString(biz);
        dest.writeLong(fileSize);
        dest.writeFloat(progress);
        dest.writeLong(speed);
        dest.writeInt(taskStatus);
        dest.writeInt(needDel);
        dest.writeString(errorCode);
        dest.writeString(errorInfo);
        dest.writeInt(pauseReason);
        dest.writeLong(completeSize);
        dest.writeLong(downloadStartTime);
        dest.writeLong(downloadTime);
        // Both objects are Java-serialized into the Parcel, so DefaultScheduleBean and
        // DownloadConfig must stay Serializable for this write to succeed.
        dest.writeSerializable(fileInfo);
        dest.writeSerializable(downloadConfig);
        dest.writeMap(extras);
    }

    @Override
    public int hashCode() {
        // Hash depends on fid alone; a null fid hashes to 0.
        int code = fid == null ? 0 : fid.hashCode();
        return code;
    }

    @Override
    public String toString() {
        return "DownloadFileObjForCube{" +
                "url='" + url + '\'' +
                ", fileDir='" + fileDir + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fid='" + fid + '\'' +
                ", biz='" + biz + '\'' +
                ", fileSize=" + fileSize +
                ", progress=" + progress +
                ", speed=" + speed +
                ", taskStatus=" + taskStatus +
                ", status=" + null +
                ", mNeedDel=" + needDel +
                ", errorCode='" + errorCode + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", pauseReason=" + pauseReason +
                ", mDownloadConfig=" + downloadConfig +
                ", completeSize=" + completeSize +
                ", downloadStartTime=" + downloadStartTime +
                ", downloadTime=" + downloadTime +
                '}';
    }


}
