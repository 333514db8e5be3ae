/*
 * A start and a duration, both integers, under matching JSON keys.
 */
package app.muses.model.effect;

import com.google.gson.annotations.SerializedName;
public class TimeRange {
    @SerializedName("start") public int start;
    @SerializedName("duration") public int duration;
}
