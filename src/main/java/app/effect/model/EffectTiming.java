/*
 * Gson-mapped timing fields for effects; every default is -1 except timelineStart, which is 0.
 */
package app.effect.model;

import com.google.gson.annotations.SerializedName;

public class EffectTiming {
    @SerializedName("internal_id")
    public int internalId = -1;
    @SerializedName("internal_order")
    public int internalOrder = -1;
    @SerializedName("timeline_start")
    public int timelineStart = 0;
    @SerializedName("timeline_end")
    public int timelineEnd = -1;
}
