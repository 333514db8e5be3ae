/*
 * Carries player request data between modules as a Parcelable bean, and adds a module number to
 * the high bits of the action when the caller gave none. Instances come from the shared pool
 * through obtain or from the int constructor. The Parcel constructor and writeToParcel move every
 * field through a Parcel in one fixed order, so the two lists must change together. No method here
 * reads the fields, so callers fill and read them directly.
 */
package org.velreren.video.module.player.exbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import player.model.VideoPlayInfo;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleBean;

public class PlayerExBean extends ModuleBean implements Parcelable {

    /**
     * Shared pool that holds at most 10 idle beans; acquire returns null when it is empty, and
     * obtain then allocates a new bean.
     */
    public static final Pools.SynchronizedPool<PlayerExBean> POOL = new Pools.SynchronizedPool<>(10);

    /**
     * On a pooled bean only mAction is reassigned, so every other field keeps the value it held
     * before the bean went into the pool.
     */
    public static PlayerExBean obtain(int action) {
        PlayerExBean res = POOL.acquire();
        if (res != null) {
            // 高位未带模块号时补上本模块的
            res.mAction = (action & ~0x3fffff) > 0 ? action : action | 0x1400000;
        } else {
            res = new PlayerExBean(action);
        }
        return res;
    }

    public PlayerExBean(int action) {
        // Only a positive masked value counts as a module number. For example, action 5 gives 5 &
        // ~0x3fffff = 0 and becomes 0x1400005, while 0x1400005 passes through unchanged. A
        // negative action masks to a negative value, so it also gets the bits ORed in.
        mAction = (action & ~0x3fffff) > 0 ? action : action | 0x1400000;
    }

    public String mVideoId;
    public String mAlbumId;
    public DownloadObject mDownloadObject;
    public VideoPlayInfo mVideoInfo;

    public String mTvId;
    public String mVid;

    public boolean mIsDownloaded;
    public boolean mIsOffline;
    public String mFileName;

    /**
     * These initializers apply only when a bean is first constructed; the Parcel constructor
     * overwrites each one with the value that was written.
     */
    public boolean mEnabled = true;
    public int mStatus = 0;
    public String mImgUrl;
    public String mTitle = "";
    public String mSubtitle = "";
    public int mWidth = -1;
    public String mExtra;
    public int mHeight = -1;
    public int mDefinition = -1;
    public int mBitrate = -1;
    public int mLanguage = -1;
    public boolean mIsLive = false;
    public boolean mIsVip = false;
    public String mSubject;
    public int mMode = 0;

    public String mAlbumName = "";
    public String mChannelId = String.valueOf(0);
    public int mFileSize;
    public String mToken;
    public String mUserId;
    public long mDuration = 0;
    public int mSourceType = -1;
    public String mSourceName = "";
    public boolean mNeedLogin;
    public String mOrderId = "";
    /**
     * Declared here but written after mVersion, so its place in the Parcel stream follows the read
     * and write order, not this declaration order.
     */
    public int mCode = -1;
    public String mPlayUrl = "";
    public String mPageUrl = "";
    public String mCoverUrl = "";
    public long mLastPosition = -1;
    public boolean mAllowPlay = true;
    public boolean mAllowDownload = true;
    public int mEpisodeNum = 0;
    public String mPlayerType = "";
    public String mClmId;
    public boolean mFlag;
    public int mPosition = 0;
    public Bundle mExtras;
    public int mIndex = -1;
    public int mVersion;

    public int mPlayMode = 1;
    public int mScreenMode = 1;
    public int mState = 0;
    public String mTag = "";

    public String mSessionId;
    public String mDeviceId;
    public int mRetryCount;
    public String mKey;
    public int mLevel;

    /**
     * Reads fields in exactly the order writeToParcel writes them, after super reads the
     * ModuleBean part. Adding, removing or moving a field on one side only shifts every later read
     * onto the wrong bytes.
     */
    public PlayerExBean(Parcel in) {
        super(in);
        mVideoId = in.readString();
        mAlbumId = in.readString();
        mDownloadObject = in.readParcelable(DownloadObject.class.getClassLoader());
        // readSerializable returns null when null was written, so mVideoInfo can be null after
        // unmarshalling.
        mVideoInfo = (VideoPlayInfo) in.readSerializable();
        mTvId = in.readString();
        mVid = in.readString();
        // Booleans travel as one byte, 1 or 0, as writeToParcel writes them.
        mIsDownloaded = in.readByte() != 0;
        mIsOffline = in.readByte() != 0;
        mFileName = in.readString();
        mEnabled = in.readByte() != 0;
        mStatus = in.readInt();
        mImgUrl = in.readString();
        mTitle = in.readString();
        mSubtitle = in.readString();
        mWidth = in.readInt();
        mExtra = in.readString();
        mHeight = in.readInt();
        mDefinition = in.readInt();
        mBitrate = in.readInt();
        mLanguage = in.readInt();
        mIsLive = in.readByte() != 0;
        // Compared with 1 rather than tested for non-zero; the writer only emits 1 or 0, so both
        // forms decode the same way.
        mIsVip = in.readByte() == 1;
        mSubject = in.readString();
        mMode = in.readInt();
        mAlbumName = in.readString();
        mChannelId = in.readString();
        mFileSize = in.readInt();
        mToken = in.readString();
        mUserId = in.readString();
        mDuration = in.readLong();
        mSourceType = in.readInt();
        mSourceName = in.readString();
        mNeedLogin = in.readByte() != 0;
        mOrderId = in.readString();
        mPlayUrl = in.readString();
        mPageUrl = in.readString();
        mCoverUrl = in.readString();
        mLastPosition = in.readLong();
        mAllowPlay = in.readByte() != 0;
        mAllowDownload = in.readByte() != 0;
        mEpisodeNum = in.readInt();
        mPlayerType = in.readString();
        mClmId = in.readString();
        mFlag = in.readByte() != 0;
        mPosition = in.readInt();
        mExtras = in.readParcelable(PlayerExBean.class.getClassLoader());
        mIndex = in.readInt();
        mVersion = in.readInt();
        mCode = in.readInt();
        mPlayMode = in.readInt();
        mScreenMode = in.readInt();
        mState = in.readInt();
        mTag = in.readString();
        mSessionId = in.readString();
        mDeviceId = in.readString();
        mRetryCount = in.readInt();
        mKey = in.readString();
        mLevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ModuleBean part first, because super(in) reads it first.
        super.writeToParcel(dest, flags);
        dest.writeString(mVideoId);
        dest.writeString(mAlbumId);
        // writeParcelable also handles null, so a null mDownloadObject or mExtras comes back as
        // null from readParcelable.
        dest.writeParcelable(mDownloadObject, flags);
        dest.writeSerializable(mVideoInfo);
        dest.writeString(mTvId);
        dest.writeString(mVid);
        dest.writeByte((byte) (mIsDownloaded ? 1 : 0));
        dest.writeByte((byte) (mIsOffline ? 1 : 0));
        dest.writeString(mFileName);
        dest.writeByte((byte) (mEnabled ? 1 : 0));
        dest.writeInt(mStatus);
        dest.writeString(mImgUrl);
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeInt(mWidth);
        dest.writeString(mExtra);
        dest.writeInt(mHeight);
        dest.writeInt(mDefinition);
        dest.writeInt(mBitrate);
        dest.writeInt(mLanguage);
        dest.writeByte((byte) (mIsLive ? 1 : 0));
        dest.writeByte((byte) (mIsVip ? 1 : 0));
        dest.writeString(mSubject);
        dest.writeInt(mMode);
        dest.writeString(mAlbumName);
        dest.writeString(mChannelId);
        dest.writeInt(mFileSize);
        dest.writeString(mToken);
        dest.writeString(mUserId);
        dest.writeLong(mDuration);
        dest.writeInt(mSourceType);
        dest.writeString(mSourceName);
        dest.writeByte((byte) (mNeedLogin ? 1 : 0));
        dest.writeString(mOrderId);
        dest.writeString(mPlayUrl);
        dest.writeString(mPageUrl);
        dest.writeString(mCoverUrl);
        dest.writeLong(mLastPosition);
        dest.writeByte((byte) (mAllowPlay ? 1 : 0));
        dest.writeByte((byte) (mAllowDownload ? 1 : 0));
        dest.writeInt(mEpisodeNum);
        dest.writeString(mPlayerType);
        dest.writeString(mClmId);
        dest.writeByte((byte) (mFlag ? 1 : 0));
        dest.writeInt(mPosition);
        dest.writeParcelable(mExtras, flags);
        dest.writeInt(mIndex);
        dest.writeInt(mVersion);
        dest.writeInt(mCode);
        dest.writeInt(mPlayMode);
        dest.writeInt(mScreenMode);
        dest.writeInt(mState);
        dest.writeString(mTag);
        dest.writeString(mSessionId);
        dest.writeString(mDeviceId);
        dest.writeInt(mRetryCount);
        dest.writeString(mKey);
        dest.writeInt(mLevel);
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild beans from a Parcel, for
     * example when a bean crosses a process boundary.
     */
    public static final Creator<PlayerExBean> CREATOR = new Creator<PlayerExBean>() {
        @Override
        public PlayerExBean createFromParcel(Parcel in) {
            return new PlayerExBean(in);
        }

        @Override
        public PlayerExBean[] newArray(int size) {
            return new PlayerExBean[size];
        }
    };
}
