/*
 * Holds a daily top beat entry: the beat and user ids plus two cover image URLs. Plain
 * serializable accessors only.
 */
package com.iqiyi.beat.main.model;

import java.io.Serializable;

public class EachDayTopData implements Serializable {

    /**
     * Two cover URLs are stored side by side. Nothing here chooses between them; that is left to
     * the reader.
     */
    private String coverCdnUrl;
    /**
     * The uid and beatId are primitive longs, so unset values read as 0, not null.
     */
    private long uid;
    private long beatId;
    private String coverDistrictUrl;

    public long getBeatId() {
        return beatId;
    }

    public String getCoverCdnUrl() {
        return coverCdnUrl;
    }

    public String getCoverDistrictUrl() {
        return coverDistrictUrl;
    }

    public long getUid() {
        return uid;
    }

    public void setBeatId(long beatId) {
        this.beatId = beatId;
    }

    public void setCoverCdnUrl(String coverCdnUrl) {
        this.coverCdnUrl = coverCdnUrl;
    }

    public void setCoverDistrictUrl(String coverDistrictUrl) {
        this.coverDistrictUrl = coverDistrictUrl;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
