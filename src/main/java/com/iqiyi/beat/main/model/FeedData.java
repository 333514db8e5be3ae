/*
 * Describes one feed post: author, text, images, cover, audio or video, sizes, durations, like and
 * comment counts, and brand. All fields are public with no accessors.
 */
package com.iqiyi.beat.main.model;

import java.io.Serializable;
import java.util.List;

public class FeedData implements Serializable {
    public long id;
    public String createdTime;
    public String stageName;
    public String content;
    /**
     * Lists stay null when not given, so callers check before iterating.
     */
    public List<String> imageUrls;
    public String coverUrl;
    public String audioUrl;
    public String videoUrl;
    public String description;
    public String createdTimeStr;
    public long uid;
    public String avatar;
    /**
     * Unset sizes, durations and counts read as 0.
     */
    public long height;
    public long width;
    public long videoDuration;
    public long audioDuration;
    public List<Long> uidList;
    public String avatarDistrict;
    public int status;
    public boolean hasComment;
    public boolean hasLike;
    public long likeCount;
    public long commentCount;
    public long brandId;
    public String brandName;

}
