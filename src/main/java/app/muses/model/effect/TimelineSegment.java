/*
 * Gson-mapped description of one timeline segment: ids, ordering, speed, volume, time ranges, clip
 * transform, rectangle, attachment and extra data. The class has a no-argument constructor, so
 * Gson keeps the field initializers for keys absent from the JSON. A new segment therefore starts
 * at speed 1.0 with auto_adjust_time true and target_order, target_material_id and internal_order
 * all at -1.
 */
package app.muses.model.effect;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineSegment {
    @SerializedName("id") public String id;
    @SerializedName("outer_id") public int outerId;
    @SerializedName("internal_id") public int internalId;
    @SerializedName("audio_internal_id") public int audioInternalId;
    @SerializedName("audio_change") public boolean audioChange = false;
    @SerializedName("target_order") public int targetOrder = -1;
    @SerializedName("target_material_id") public int targetMaterialId = -1;
    @SerializedName("internal_order") public int internalOrder = -1;
    @SerializedName("speed") public float speed = 1.0f;
    @SerializedName("volume") public int volume;
    @SerializedName("last_nonzero_volume") public int lastNonzeroVolume;
    @SerializedName("reverse") public boolean reverse;
    @SerializedName("res_id") public String resId;
    @SerializedName("track_timerange") public TimeRange trackTimerange;
    @SerializedName("res_timerange") public TimeRange resTimerange;
    @SerializedName("clip") public Transform clip;
    @SerializedName("rect") public Rect2 rect;
    @SerializedName("mutable") public boolean mutable;
    @SerializedName("attach_info") public VideoRef attachInfo;
    @SerializedName("property_inputs") public int[] propertyInputs;
    @SerializedName("auto_adjust_time") public boolean autoAdjustTime = true;
    /**
     * Both collections start empty rather than null, so a fresh instance can be added to without a
     * null check.
     */
    @SerializedName("extra_res_refs") public List<String> extraResRefs = new ArrayList<>();
    @SerializedName("extra_internal_info") public Map<String, Object> extraInternalInfo
            = new HashMap<>();
}
