/*
 * Carries a download request or result as one value that can be written to and rebuilt from an
 * Android Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR gives the platform a way to rebuild instances.
 */
package com.iqiyi.video.download.filedownload.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class FileDownloadExBean implements Parcelable {

    public int type = 0;
    public FileDownloadObject downloadObject;
    public List<FileDownloadObject> downloadObjects;
    public List<String> fileNames;
    public String name;
    public String path;
    public int status;
    public int errorCode;
    /**
     * Not written by writeToParcel, so tag is always null on an instance rebuilt from a Parcel.
     */
    public Object tag;
    public Bundle extras;

    public FileDownloadExBean() {
    }

    public FileDownloadExBean(int type) {
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (type, object, list, names,
     * name, path, status, errorCode, extras); adding or reordering a field in only one of the two
     * methods shifts every later value.
     */
    public FileDownloadExBean(Parcel in) {
        type = in.readInt();
        downloadObject = in.readParcelable(FileDownloadObject.class.getClassLoader());
        downloadObjects = in.readArrayList(FileDownloadObject.class.getClassLoader());
        fileNames = in.readArrayList(String.class.getClassLoader());
        name = in.readString();
        path = in.readString();
        status = in.readInt();
        errorCode = in.readInt();
        extras = in.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(downloadObject, flags);
        dest.writeList(downloadObjects);
        dest.writeList(fileNames);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(status);
        dest.writeInt(errorCode);
        dest.writeBundle(extras);
    }

    /**
     * Required by Parcelable; createFromParcel hands the parcel to the reading constructor.
     */
    public static final Parcelable.Creator<FileDownloadExBean> CREATOR = new Parcelable.Creator<FileDownloadExBean>() {
        public FileDownloadExBean createFromParcel(Parcel in) {
            return new FileDownloadExBean(in);
        }

        public FileDownloadExBean[] newArray(int size) {
            return new FileDownloadExBean[size];
        }
    };
}
