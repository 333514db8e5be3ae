/*
 * Parcelable request and reply message for the download module. It extends ModuleBean's action
 * code with a subtype and many optional payloads: single or listed download objects, APKs, video
 * info, cube files, auto-download entities, ids, a parameter map, a ParamBean and a Binder.
 * Callers fill only the fields their action needs; unset object fields are sent as nulls and read
 * back as nulls. writeToParcel and the Parcel constructor must keep the same field order, ending
 * with the Binder.
 */
package org.velreren.video.module.download.exbean;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

import org.velreren.video.module.icommunication.ModuleBean;

import app.download.model.FeedbackObject;
import app.download.model.VideoInfo;
import app.download.model.PlaceholderBean;

public class DownloadExBean extends ModuleBean implements Parcelable {
    public static final Creator<DownloadExBean> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new DownloadExBean(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new DownloadExBean[size];
        }
    };
    public DownloadObject downloadObject;
    public DownloadAPK apk;
    public List<DownloadObject> downloadObjects;
    public List<DownloadAPK> apks;
    public List<VideoInfo> fileObjects;

    public List<PlaceholderBean> extraItems;
    public List<FeedbackObject> configs;
    public List<String> ids;
    public int priority;
    public List<DownloadFileObjForCube> cubeFiles;
    public AutoEntity autoEntity;
    public List<AutoEntity> autoEntities;
    public Map<String, Object> params;
    public String url;
    public String fileDir;
    public int subType;

    public int errorCode;

    public long timestamp;

    /**
     * Sent with writeStrongBinder, so the receiver gets a reference to the same Binder object
     * rather than a copy.
     */
    public IBinder binder;
    public ParamBean paramBean;

    public DownloadExBean(Parcel in) {
        mAction = in.readInt();
        subType = in.readInt();
        downloadObjects = in.readArrayList(DownloadObject.class.getClassLoader());
        apks = in.readArrayList(DownloadAPK.class.getClassLoader());
        fileObjects = in.readArrayList(VideoInfo.class.getClassLoader());
        extraItems = in.readArrayList(PlaceholderBean.class.getClassLoader());
        configs = in.readArrayList(FeedbackObject.class.getClassLoader());
        ids = in.readArrayList(String.class.getClassLoader());
        downloadObject = in.readParcelable(DownloadObject.class.getClassLoader());
        apk = in.readParcelable(DownloadAPK.class.getClassLoader());
        cubeFiles = in.readArrayList(DownloadFileObjForCube.class.getClassLoader());
        url = in.readString();
        fileDir = in.readString();
        priority = in.readInt();
        errorCode = in.readInt();
        // The map is read with DownloadObject's loader, so its values must be types that loader
        // can resolve.
        params = in.readHashMap(DownloadObject.class.getClassLoader());
        paramBean = in.readParcelable(ParamBean.class.getClassLoader());
        timestamp = in.readLong();
        autoEntity = in.readParcelable(AutoEntity.class.getClassLoader()) ;
        autoEntities = in.readArrayList(AutoEntity.class.getClassLoader());
        binder = in.readStrongBinder();
    }

    /**
     * Leaves every field null or zero. The sender sets mAction and the payloads it needs.
     */
    public DownloadExBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. Each write must match the read at the same position
        // in the Parcel constructor, or every later field is misread.
        dest.writeInt(mAction);
        dest.writeInt(subType);
        dest.writeList(downloadObjects);
        dest.writeList(apks);
        dest.writeList(fileObjects);
        dest.writeList(extraItems);
        dest.writeList(configs);
        dest.writeList(ids);
        // A null object is written as a null marker and read back as null.
        dest.writeParcelable(downloadObject, flags);
        dest.writeParcelable(apk, flags);
        dest.writeList(cubeFiles);
        dest.writeString(url);
        dest.writeString(fileDir);
        dest.writeInt(priority);
        dest.writeInt(errorCode);
        dest.writeMap(params);
        dest.writeParcelable(paramBean,flags);
        dest.writeLong(timestamp);
        dest.writeParcelable(autoEntity,flags);
        dest.writeList(autoEntities);
        dest.writeStrongBinder(binder);
    }

}
