/*
 * A serializable type with no fields. Its toString returns fixed text that lists each named
 * property as null or 0.
 */
package player.model;

import java.io.Serializable;

/**
 * 视频播放信息
 */

public class VideoPlayInfo implements Serializable {

    @Override
    public String toString() {
        return " aid = null tid = null videoName = null boss = null ctype = null resolution = 0 playTime = 0 audioTrack = 0 viewId = 0 viewPlayModel = 0 channelId = null localPath = null";
    }
}
