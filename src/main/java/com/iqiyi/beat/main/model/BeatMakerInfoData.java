/*
 * Holds one beat maker's profile as plain fields: stage name, avatar, level, follow state, play
 * and work totals, brand and description. Every field has its own getter and setter with no checks
 * between them. The one exception is `deleted`: it is stored as an int but read back as a boolean.
 */
package com.iqiyi.beat.main.model;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so code that
 * reads fields by name still finds them.
 */
@Keep
public class BeatMakerInfoData {
    private String avatar;
    /**
     * Defaults to true, so an instance whose attention was never set reports itself as followed.
     */
    private boolean attention = true;
    private long level;
    private String stageName;
    private long totalAttentionNum;
    private long totalOnlinePlay;
    private long totalOnlineWork;
    private long uid;
    private long status;
    /**
     * Stored as a raw int. Only the value 1 counts as deleted when read through getDeleted.
     */
    private int deleted = 0;
    /**
     * Zero stays in place when no brand is set.
     */
    private long brandId = 0;
    private String brandName;
    private String createdTimeStr;
    private String description;

    public String getAvatar() {
        return avatar;
    }

    public boolean isAttention() {
        return attention;
    }

    public long getLevel() {
        return level;
    }

    public String getStageName() {
        return stageName;
    }

    public long getTotalAttentionNum() {
        return totalAttentionNum;
    }

    public long getTotalOnlinePlay() {
        return totalOnlinePlay;
    }

    public long getTotalOnlineWork() {
        return totalOnlineWork;
    }

    public long getUid() {
        return uid;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setTotalAttentionNum(long totalAttentionNum) {
        this.totalAttentionNum = totalAttentionNum;
    }

    public void setTotalOnlinePlay(long totalOnlinePlay) {
        this.totalOnlinePlay = totalOnlinePlay;
    }

    public void setTotalOnlineWork(long totalOnlineWork) {
        this.totalOnlineWork = totalOnlineWork;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    /**
     * Compares against exactly 1, so 0, 2 or -1 all return false. The getter and setter types
     * differ (boolean out, int in).
     */
    public boolean getDeleted() {
        return deleted == 1;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCreatedTimeStr() {
        return createdTimeStr;
    }

    public void setCreatedTimeStr(String createdTimeStr) {
        this.createdTimeStr = createdTimeStr;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
