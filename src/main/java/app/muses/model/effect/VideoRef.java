/*
 * Refers to a video by id, with an integer offset.
 */
package app.muses.model.effect;

import com.google.gson.annotations.SerializedName;
public class VideoRef {
    @SerializedName("video_id") public String videoId;
    @SerializedName("offset") public int offset;
}
