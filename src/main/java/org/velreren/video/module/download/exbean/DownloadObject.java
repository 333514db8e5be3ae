/*
 * Holds the state of one video download task in public fields: its identity (albumId, tvId, vid),
 * target file, progress, status and many per-task flags. It moves between Android components
 * through Parcelable. writeToParcel writes a fixed sequence of fields, and the Parcel constructor
 * reads them back in exactly that order, so the two lists must always change together. Equality
 * and hashing rest on the albumId and tvId pair, while compareTo orders objects by dbId.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

import app.download.model.DownloadState;

public class DownloadObject implements Cloneable, Parcelable, Serializable, Comparable {

    /**
     * Download Mode. <br>
     * DOWNLOAD_DEFAULT: Default value. <br>
     */
    public static enum DownloadMode {
        /**
         * Every new instance starts with downloadMode set to DOWNLOAD_DEFAULT through the field
         * initializer; the Parcel constructor overwrites it with the parceled value.
         */
        DOWNLOAD_DEFAULT,
        DOWNLOAD_CLOUD_PUSH
    }

    /**
     * New instances start as SINGLE_EPISODE; the value travels through the parcel as a
     * Serializable enum.
     */
    public static enum DisplayType {
        SINGLE_EPISODE,
        VARIETY_TYPE,
        TV_TYPE,
        SPECIAL_TYPE
    }

    public String albumId;
    public String tvId;
    public String imgUrl;
    public String text;
    public String subTitle;
    public String coverUrl;
    public String fileName;
    public String downloadFileDir;
    /**
     * The two non-default constructors build this as albumId + "_" + tvId, e.g. "100" and "7" give
     * "100_7", and a null part becomes the text "null". The no-argument constructor leaves it
     * null.
     */
    public String downloadKey;
    public String downloadRequestUrl;
    public long fileSize;
    public float progress;
    public DownloadState status;
    public int clicked;
    public long videoDuration;
    public int episode;
    public String year;
    public int pc;
    public String vipType;
    public int payFlag;
    /**
     * Starts at 1 rather than 0 on new objects; the parcel carries the current value.
     */
    public int definition = 1;
    public int logo;
    public int logoPosition;
    public String logoHidden;
    public boolean isHidden;

    public int channelId;
    public String clm;
    public int resType;
    public String aTag;
    public String errorCode;
    public String  errorMsg;
    public long speed;
    public boolean isChecked;

    public String cacheKey;

    /**
     * Parceled with writeSerializable, so whatever object sits here must be Serializable at
     * runtime and its class must be loadable on the reading side.
     */
    public Serializable extra;

    public String sourceName;
    public int sourceType;

    public int bitrate;

    public boolean isOffline;

    public int dbId;

    public int taskStatus;

    /**
     * Starts at -1 on new objects instead of 0, and the parcel carries it as an int.
     */
    public int downloadWay = -1;

    public String vid;

    public long timestamp;

    public DisplayType displayType = DisplayType.SINGLE_EPISODE;

    /**
     * Starts at -1 on new objects; parceled as a long.
     */
    public long playRc = -1;

    public int priority;

    public boolean hasVipOnly;

    public DownloadMode downloadMode = DownloadMode.DOWNLOAD_DEFAULT;

    public long startTime;
    public long endTime;
    public int resumeCount;
    public int retryCount;

    public String payMark;

    public String dlCacheDay;

    public long dlCompleteTime;

    public boolean danmakuStateOnAdd;

    public int cptR;

    public int videoBizType;

    public String lang;

    public int unlock;

    // Video play mode.
    public int playMode = -1;
    /**
     * Together with playMode, this field is written and read right after unlock in the parcel.
     */
    public int playModeExtra = 0;

    public String subscribeId;
    public String subscribeName;
    public int subscribeType;
    public int errorRetryFlag = 0;
    public String subscribeExtra;
    public boolean isSubscribed;
    public boolean autoPlay;
    public boolean isNew;
    public boolean isDeleted;
    /**
     * Starts at -999 and is not part of the parcel, so a parceled copy has 0 here.
     */
    public int lastErrorCode = -999;
    /**
     * A raw map, created empty by the no-argument and three-argument constructors. writeToParcel
     * sends it with writeMap, so every key and value must be a type that Parcel.writeValue can
     * marshal.
     */
    public HashMap extras;

    // Backup DownloadObject
    public int intExt3 = 0;
    public String extraInfo1;
    public String extraInfo2;

    // Columns of the download record table (DownloadRecordOperatorExt), kept with the object.
    public int promptCode;
    public String fDownloadRequestUrl;
    public int cid;
    public boolean pausedReason;
    public String at;
    public boolean isDownloadPlay;
    public String f4vJsonUrl;
    public long downloadTime;
    public Serializable f4vSections;
    public int needDel;
    public int auto;
    public int cType;
    public String sourceId;
    public int vipVideo;
    public int tPano;
    public int t3d;
    public boolean isDubi;
    public boolean showDubi;
    public String preImgUrl;
    public String preImgRule;
    public int preImgInterval;
    public String plistId;
    public boolean supportStar;
    public String starInfo;
    public int imgUrlState;
    public String lid;
    public String cf;
    public String ct;
    public String exJson;
    public String audioVid;
    public String rates;
    public boolean isDolbyVision;
    public long tailStartPoint;
    public int bulletNum;
    public int drmType;
    public int drmVersion;
    public boolean isDrmqV31;
    public boolean isHDR;
    public int dr;
    /**
     * Unlike the record columns above, extraInfo3 through extraInt are parceled; they are the last
     * five values in the stream.
     */
    public String extraInfo3;
    public String extraInfo4;
    public String extraInfo5;
    public long extraLong;
    public int extraInt;

    /**
     * Only creates the extras map. albumId and tvId stay null, so equals falls back to reference
     * identity until they are set, and downloadKey stays null.
     */
    public DownloadObject() {
        extras = new HashMap();
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; any mismatch in order or type
     * shifts every later read. Booleans arrive as ints.
     */
    public DownloadObject(Parcel parcel) {
        albumId = parcel.readString();
        tvId = parcel.readString();
        downloadRequestUrl = parcel.readString();
        downloadFileDir = parcel.readString();
        dbId = parcel.readInt();
        text = parcel.readString();
        subTitle = parcel.readString();
        coverUrl = parcel.readString();
        fileName = parcel.readString();
        fileSize = parcel.readLong();
        status = (DownloadState) parcel.readSerializable();
        progress = parcel.readFloat();
        imgUrl = parcel.readString();
        episode = parcel.readInt();
        videoDuration = parcel.readLong();
        channelId = parcel.readInt();
        clm = parcel.readString();
        resType = parcel.readInt();
        downloadMode = (DownloadMode) parcel.readSerializable();
        displayType = (DisplayType) parcel.readSerializable();
        aTag = parcel.readString();
        year = parcel.readString();
        clicked = parcel.readInt();
        // Uses == 1 where the other flags test != 0; writeToParcel only writes 1 or 0, so both
        // forms give the same result.
        autoPlay = parcel.readInt() == 1;
        speed = parcel.readLong();
        errorCode = parcel.readString();
        errorMsg = parcel.readString();
        extra = parcel.readSerializable();
        taskStatus = parcel.readInt();
        pc = parcel.readInt();
        downloadWay = parcel.readInt();
        sourceType = parcel.readInt();
        vid = parcel.readString();
        playRc = parcel.readLong();
        priority = parcel.readInt();
        hasVipOnly = parcel.readInt() != 0;
        // downloadKey is not part of the stream; it is rebuilt here from the two ids just read,
        // without consuming any parcel data.
        downloadKey = albumId + "_" + tvId;
        startTime = parcel.readLong();
        endTime = parcel.readLong();
        resumeCount = parcel.readInt();
        sourceName = parcel.readString();
        retryCount = parcel.readInt();
        vipType = parcel.readString();
        payFlag = parcel.readInt();
        definition = parcel.readInt();
        isOffline = parcel.readInt() != 0;
        isHidden = parcel.readInt() != 0;
        isDeleted = parcel.readInt() != 0;
        isNew = parcel.readInt() != 0;
        extras = parcel.readHashMap(HashMap.class.getClassLoader());
        bitrate = parcel.readInt();
        subscribeId = parcel.readString();
        subscribeName = parcel.readString();
        subscribeType = parcel.readInt();
        subscribeExtra = parcel.readString();
        isSubscribed = parcel.readInt() != 0;
        cacheKey = parcel.readString();
        payMark = parcel.readString();
        dlCacheDay = parcel.readString();
        dlCompleteTime = parcel.readLong();
        // Decodes the same 1/0 int that writeToParcel writes for danmakuStateOnAdd.
        danmakuStateOnAdd = parcel.readInt() == 0 ? false : true;
        logo = parcel.readInt();
        logoPosition = parcel.readInt();
        logoHidden = parcel.readString();
        cptR = parcel.readInt();
        videoBizType = parcel.readInt();
        lang = parcel.readString();
        unlock = parcel.readInt();
        playMode = parcel.readInt();
        playModeExtra = parcel.readInt();
        extraInfo1 = parcel.readString();
        extraInfo2 = parcel.readString();
        extraInfo3 = parcel.readString();
        extraInfo4 = parcel.readString();
        extraInfo5 = parcel.readString();
        extraLong = parcel.readLong();
        extraInt = parcel.readInt();
    }

    /**
     * Sets the identity fields and derives downloadKey, e.g. ("100", "7", "v") gives "100_7". All
     * other fields keep their initializer values.
     */
    public DownloadObject(String albumId, String tvId, String vid) {
        this.albumId = albumId;
        this.tvId = tvId;
        this.vid = vid;
        this.downloadKey = albumId + "_" + tvId;
        extras = new HashMap();
    }

    @Override
    public Object clone() {
        DownloadObject o = null;
        try {
            o = (DownloadObject) super.clone();
        } catch (CloneNotSupportedException e) {
            o = this;
        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
	public boolean equals(Object o) {
        if (o instanceof DownloadObject) {
            DownloadObject item = (DownloadObject) o;
            if (TextUtils.isEmpty(item.albumId) || TextUtils.isEmpty(item.tvId)) {
                return super.equals(o);
            }
            return item.albumId.equals(this.albumId) && item.tvId.equals(this.tvId);
        }
        return super.equals(o);
    }

    @Override
	public int hashCode() {
        return (this.albumId == null ? 0 : this.albumId.hashCode())
                + (this.tvId == null ? 0 : this.tvId.hashCode());
    }

    @Override
	public String toString() {
        final StringBuilder sb = new StringBuilder("DownloadObject{");
        sb.append("albumId='").append(albumId).append('\'');
        sb.append(", tvId='").append(tvId).append('\'');
        sb.append(", res_type=").append(resType);
        sb.append(", danmakuStateOnAdd=").append(danmakuStateOnAdd);
        sb.append(", unlock=").append(unlock);
        sb.append(", play_mode=").append(playMode);
        sb.append(", _id=").append(dbId);
        sb.append(", vid='").append(vid).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", downloadFileDir='").append(downloadFileDir).append('\'');
        sb.append(", imgUrl='").append(imgUrl).append('\'');
        sb.append(", text='").append(text).append('\'');
        sb.append(", subTitle='").append(subTitle).append('\'');
        sb.append(", DOWNLOAD_KEY='").append(downloadKey).append('\'');
        sb.append(", downloadWay=").append(downloadWay);
        sb.append(", downloadRequestUrl='").append(downloadRequestUrl).append('\'');
        sb.append(", displayType=").append(displayType);
        sb.append(", fileSize=").append(fileSize);
        sb.append(", progress=").append(progress);
        sb.append(", status=").append(status);
        sb.append(", clicked=").append(clicked);
        sb.append(", videoDuration=").append(videoDuration);
        sb.append(", clm='").append(clm).append('\'');
        sb.append(", _a_t='").append(aTag).append('\'');
        sb.append(", episode=").append(episode);
        sb.append(", year='").append(year).append('\'');
        sb.append(", playRc=").append(playRc);
        sb.append(", taskStatus=").append(taskStatus);
        sb.append(", speed=").append(speed);
        sb.append(", errorCode='").append(errorCode).append('\'');
        sb.append(", _pc=").append(pc);
        sb.append(", vipType=").append(vipType);
        sb.append(", payMark=").append(payMark);
        sb.append(", dl_cache_day=").append(dlCacheDay);
        sb.append(", dl_complete_time=").append(dlCompleteTime);
        sb.append(", logo=").append(logo);
        sb.append(", logo_position=").append(logoPosition);
        sb.append(", logo_hidden=").append(logoHidden);
        sb.append(", cpt_r=").append(cptR);
        sb.append(", videoBizType=").append(videoBizType);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(tvId);
        dest.writeString(downloadRequestUrl);
        dest.writeString(downloadFileDir);
        dest.writeInt(dbId);
        dest.writeString(text);
        dest.writeString(subTitle);
        dest.writeString(coverUrl);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeSerializable(status);
        dest.writeFloat(progress);
        dest.writeString(imgUrl);
        dest.writeInt(episode);
        dest.writeLong(videoDuration);
        dest.writeInt(channelId);
        dest.writeString(clm);
        dest.writeInt(resType);
        dest.writeSerializable(downloadMode);
        dest.writeSerializable(displayType);
        dest.writeString(aTag);
        dest.writeString(year);
        dest.writeInt(clicked);
        // Booleans are encoded as 1 or 0 ints, which the constructor decodes.
        dest.writeInt(autoPlay ? 1 : 0);
        dest.writeLong(speed);
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
        // writeSerializable on a non-serializable runtime value fails here, at write time.
        dest.writeSerializable(extra);
        dest.writeInt(taskStatus);
        dest.writeInt(pc);
        dest.writeInt(downloadWay);
        dest.writeInt(sourceType);
        dest.writeString(vid);
        dest.writeLong(playRc);
        dest.writeInt(priority);
        dest.writeInt(hasVipOnly ? 1 : 0);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(resumeCount);
        dest.writeString(sourceName);
        dest.writeInt(retryCount);
        dest.writeString(vipType);
        dest.writeInt(payFlag);
        dest.writeInt(definition);
        dest.writeInt(isOffline ? 1 : 0);
        dest.writeInt(isHidden ? 1 : 0);
        dest.writeInt(isDeleted ? 1 : 0);
        dest.writeInt(isNew ? 1 : 0);
        // Written between isNew and bitrate; the constructor reads it back with readHashMap at the
        // same position.
        dest.writeMap(extras);
        dest.writeInt(bitrate);
        dest.writeString(subscribeId);
        dest.writeString(subscribeName);
        dest.writeInt(subscribeType);
        dest.writeString(subscribeExtra);
        dest.writeInt(isSubscribed ? 1 : 0);
        dest.writeString(cacheKey);
        dest.writeString(payMark);
        dest.writeString(dlCacheDay);
        dest.writeLong(dlCompleteTime);
        dest.writeInt(danmakuStateOnAdd ? 1 : 0);
        dest.writeInt(logo);
        dest.writeInt(logoPosition);
        dest.writeString(logoHidden);
        dest.writeInt(cptR);
        dest.writeInt(videoBizType);
        dest.writeString(lang);
        dest.writeInt(unlock);
        dest.writeInt(playMode);
        dest.writeInt(playModeExtra);
        dest.writeString(extraInfo1);
        dest.writeString(extraInfo2);
        dest.writeString(extraInfo3);
        dest.writeString(extraInfo4);
        dest.writeString(extraInfo5);
        dest.writeLong(extraLong);
        dest.writeInt(extraInt);
    }

    /**
     * A raw Creator: createFromParcel delegates to the Parcel constructor, and newArray allocates
     * a typed DownloadObject array so Parcel array reads get the right element type.
     */
    public static final Parcelable.Creator<DownloadObject> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel parcel) {
            return new DownloadObject(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new DownloadObject[i];
        }
    };

    @Override
	public int compareTo(Object obj) {
        DownloadObject tmp = (DownloadObject) obj;
        return dbId - tmp.dbId;
    }
}
