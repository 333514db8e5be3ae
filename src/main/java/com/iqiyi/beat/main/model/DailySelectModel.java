/*
 * Pairs one timestamp with a list of beats for a daily selection. Both values are set and read
 * with no checks.
 */
package com.iqiyi.beat.main.model;

import java.io.Serializable;
import java.util.List;

public class DailySelectModel implements Serializable {
    /**
     * Kept as a string, so no date parsing happens here.
     */
    private String timestamp;
    private List<BeatData> list;

    public List<BeatData> getList() {
        return list;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setList(List<BeatData> list) {
        this.list = list;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
