package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.download.group.DownloadHelper;
import app.download.model.DownloadTask;
import app.download.model.FollowUpBean;
import app.download.model.ScheduleBean;

/**
 * One file of the file-download engine: where it comes from, where it goes, how far it got and how
 * it ended. The url is the task id. It crosses the process boundary as a Parcelable and is kept by
 * Java serialization.
 */
public class FileDownloadObject implements DownloadTask, Parcelable, Serializable {

    /**
     * How a task is run: business type, network and resume rules, the platform that downloads it.
     */
    public static class DownloadConfig implements Serializable {
        public int type;
        public int priority;
        public boolean allowMobileNetwork;
        public boolean supportResume;
        public int downloadPlatform;
        public int packageSize;
        public int methodMode;
        public boolean useHttpDns;
        public int recomType;
        public String groupName;
        public HashMap<String, Object> extras = new HashMap<>();
    }

    public String url;
    public String realUrl;
    public String fileName;
    public String downloadPath;
    public long totalSize;
    public long completeSize;
    public long speed;
    // 0 paused, 1 doing, 2 done, 3 error, 4 starting (TaskExecutor's states), -1 waiting
    public int status = -1;
    public String errorCode;
    public String errorInfo;
    public long startTime;
    public long downloadStartTime;
    public long downloadTime;
    public long responseTime;
    public long redirectTime;
    public int redirectTimes;
    public ArrayList<FollowUpBean> followUpList;
    public DownloadConfig downloadConfig = new DownloadConfig();

    public FileDownloadObject(String url, String fileName, String downloadPath) {
        this.url = url;
        this.fileName = fileName;
        this.downloadPath = downloadPath;
    }

    @SuppressWarnings("unchecked")
    protected FileDownloadObject(Parcel in) {
        url = in.readString();
        realUrl = in.readString();
        fileName = in.readString();
        downloadPath = in.readString();
        totalSize = in.readLong();
        completeSize = in.readLong();
        speed = in.readLong();
        status = in.readInt();
        errorCode = in.readString();
        errorInfo = in.readString();
        startTime = in.readLong();
        downloadStartTime = in.readLong();
        downloadTime = in.readLong();
        responseTime = in.readLong();
        redirectTime = in.readLong();
        redirectTimes = in.readInt();
        followUpList = (ArrayList<FollowUpBean>) in.readSerializable();
        downloadConfig = (DownloadConfig) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(realUrl);
        dest.writeString(fileName);
        dest.writeString(downloadPath);
        dest.writeLong(totalSize);
        dest.writeLong(completeSize);
        dest.writeLong(speed);
        dest.writeInt(status);
        dest.writeString(errorCode);
        dest.writeString(errorInfo);
        dest.writeLong(startTime);
        dest.writeLong(downloadStartTime);
        dest.writeLong(downloadTime);
        dest.writeLong(responseTime);
        dest.writeLong(redirectTime);
        dest.writeInt(redirectTimes);
        dest.writeSerializable(followUpList);
        dest.writeSerializable(downloadConfig);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FileDownloadObject> CREATOR = new Parcelable.Creator<FileDownloadObject>() {
        @Override
        public FileDownloadObject createFromParcel(Parcel source) {
            return new FileDownloadObject(source);
        }

        @Override
        public FileDownloadObject[] newArray(int size) {
            return new FileDownloadObject[size];
        }
    };

    public DownloadConfig getDownloadConfig() {
        if (downloadConfig == null) {
            downloadConfig = new DownloadConfig();
        }
        return downloadConfig;
    }

    public int getBusinessType() {
        return getDownloadConfig().type;
    }

    public int getDownloadPlatform() {
        return getDownloadConfig().downloadPlatform;
    }

    public String getGroup() {
        return getDownloadConfig().groupName;
    }

    public HashMap<String, Object> getExtras() {
        return getDownloadConfig().extras;
    }

    public String getDownloadUrl() {
        return url;
    }

    /** The address the file came from after redirects; the request url when there were none. */
    public String getRealUrl() {
        return realUrl != null ? realUrl : url;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String getDownloadPath() {
        return downloadPath;
    }

    public String getSaveDir() {
        if (downloadPath == null) {
            return null;
        }
        return new File(downloadPath).getParent();
    }

    /** The partly downloaded file, renamed to the download path once complete (the CDN worker's ".cdf"). */
    public String getTempFilePath() {
        return downloadPath + ".cdf";
    }

    /** Percent done, 0 while the size is unknown. */
    public float getCompleteProgress() {
        if (totalSize <= 0) {
            return 0f;
        }
        return completeSize * 100f / totalSize;
    }

    /** Bytes a millisecond over the time spent downloading, that is about KB/s. */
    public long getAvgSpeed() {
        if (downloadTime <= 0) {
            return 0;
        }
        return completeSize / downloadTime;
    }

    /** Before a run starts: the error of the last run is cleared. */
    public void prepareStart() {
        errorCode = null;
        errorInfo = null;
    }

    /** When this run started, for its download time and average speed. */
    public void recordStart() {
        downloadStartTime = System.currentTimeMillis();
    }

    /** Hands the current status to the download handler, which passes it to the task's listeners. */
    public void notifyChanged() {
        if (DownloadHelper.downloadHandler != null) {
            DownloadHelper.downloadHandler.obtainMessage(1, status, 0, this).sendToTarget();
        }
    }

    @Override
    public String getId() {
        return url;
    }

    @Override
    public int getState() {
        return status;
    }

    @Override
    public String getName() {
        return fileName;
    }

    @Override
    public String getAlias() {
        return url;
    }

    @Override
    public long getFileSize() {
        return totalSize;
    }

    @Override
    public long getCompleteSize() {
        return completeSize;
    }

    /** The file the HTTP downloaders write and resume from: the partly downloaded one. */
    @Override
    public String getPath() {
        return getTempFilePath();
    }

    @Override
    public String getKey() {
        return getRealUrl();
    }

    @Override
    public int getPlayRc() {
        return 0;
    }

    @Override
    public String getExtra() {
        Object extra = getExtras().get("extra");
        return extra == null ? null : extra.toString();
    }

    @Override
    public boolean isNeedDelete() {
        return false;
    }

    @Override
    public void setStatus(int futureStatus) {
        this.status = futureStatus;
    }

    @Override
    public void setFileSize(long fileSize) {
        this.totalSize = fileSize;
    }

    @Override
    public void setPath(String path) {
        this.downloadPath = path;
    }

    @Override
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    @Override
    public void setKey(String key) {
        this.realUrl = key;
    }

    @Override
    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    @Override
    public ScheduleBean getSchedule() {
        ScheduleBean schedule = new ScheduleBean();
        schedule.priority = getDownloadConfig().priority;
        return schedule;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void setErrorMessage(String error) {
        this.errorCode = error;
    }

    @Override
    public void setErrorDetail(String detail) {
        this.errorInfo = detail;
    }

    @Override
    public String toString() {
        return "FileDownloadObject{url='" + url + "', fileName='" + fileName + "', downloadPath='"
                + downloadPath + "', status=" + status + ", progress=" + getCompleteProgress() + "}";
    }
}
