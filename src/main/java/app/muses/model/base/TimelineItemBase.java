/*
 * Abstract base for timeline items, holding one segment mapped from the JSON key segment, plus a
 * shared Gson instance.
 */
package app.muses.model.base;

import app.muses.model.effect.TimelineSegment;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
public abstract class TimelineItemBase {
    public static final transient Gson GSON = new Gson();
    public static final TimelineItemBase EMPTY = null;
    @SerializedName("segment")
    private TimelineSegment segment;
}
