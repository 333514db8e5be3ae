/*
 * Holds one skin's descriptor: id, local path, checksum, download URL, validity window, and
 * whether it is a theme and free or VIP. Callers build it with the id, path, URL and theme flag,
 * then fill in the rest through setters, and nothing here checks the values. Free and VIP status
 * come from a string free type when one is set and from a boolean otherwise, so isFree and
 * isVipSkin depend on both setFreeType and setFree.
 */
package org.velreren.video.qyskin;

import androidx.annotation.Keep;

@Keep
public class QYSkin {
    private String mSkinId;
    private String mSkinPath;
    private String mSkinCrc;
    /**
     * Start and end times stay -1 until setStartTime and setEndTime are called, because the
     * constructor does not set them.
     */
    private long mStartTime = -1;
    private long mEndTime = -1;
    private boolean mIsFree;
    private String mDownloadUrl;
    private boolean mIsTheme = false;
    private String mFreeType;

    public String getSkinId() {
        return mSkinId;
    }

    public String getSkinPath() {
        return mSkinPath;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public boolean isFree() {
        // A non-null free type overrides the flag: only "0" means free, so "1" and "2" both give
        // false. With no free type, the result is mIsFree.
        return mFreeType == null ? mIsFree : "0".equals(mFreeType);
    }

    public void setFree(boolean free) {
        mIsFree = free;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public QYSkin(String skinId, String skinPath, String downloadUrl, boolean isTheme) {
        mSkinId = skinId;
        mSkinPath = skinPath;
        mDownloadUrl = downloadUrl;
        this.mIsTheme = isTheme;
    }

    public void setSkinPath(String skinPath) {
        mSkinPath = skinPath;
    }

    public void setSkinCrc(String skinCrc) {
        mSkinCrc = skinCrc;
    }

    public String getSkinCrc() {
        return mSkinCrc;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public boolean isTheme() {
        return mIsTheme;
    }

    public void setTheme(boolean theme) {
        this.mIsTheme = theme;
    }

    public String getFreeType() {
        return mFreeType;
    }

    public boolean isVipSkin() {
        // This is the exact opposite of isFree only when the free type is null. With a free type,
        // only "1" counts as VIP, so "2" gives false here and also in isFree.
        return mFreeType == null ? !mIsFree : "1".equals(mFreeType);
    }

    public void setFreeType(String freeType) {
        mFreeType = freeType;
    }

    @Override
    public String toString() {
        return "QYSkin{" +
                "mSkinId='" + mSkinId + '\'' +
                ", mSkinPath='" + mSkinPath + '\'' +
                "" +
                mSkinCrc + '\'' +
                ", mDownloadUrl='" + mDownloadUrl + '\'' +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                "" +
                mIsFree +
                ", mIsTheme=" + mIsTheme +
                '}';
    }
}
