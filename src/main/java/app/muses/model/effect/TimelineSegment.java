package app.muses.model.effect;

import d.l.c.v.b;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineSegment {
    @b("id") public String id;
    @b("outer_id") public int outerId;
    @b("internal_id") public int internalId;
    @b("audio_internal_id") public int audioInternalId;
    @b("audio_change") public boolean audioChange = false;
    /**
     * These three default to -1, so they can be told apart from a real index or id of 0.
     */
    @b("target_order") public int targetOrder = -1;
    @b("target_material_id") public int targetMaterialId = -1;
    @b("internal_order") public int internalOrder = -1;
    /**
     * 1.0 means normal playback speed. Volume, by contrast, defaults to 0.
     */
    @b("speed") public float speed = 1.0f;
    @b("volume") public int volume;
    /**
     * Holds a volume level separate from volume, so it can differ when volume is 0.
     */
    @b("last_nonzero_volume") public int lastNonzeroVolume;
    @b("reverse") public boolean reverse;
    @b("res_id") public String resId;
    @b("track_timerange") public TimeRange trackTimerange;
    @b("res_timerange") public TimeRange resTimerange;
    @b("clip") public Transform clip;
    @b("rect") public Rect2 rect;
    @b("mutable") public boolean mutable;
    @b("attach_info") public VideoRef attachInfo;
    @b("property_inputs") public int[] propertyInputs;
    /**
     * Defaults to true, while the other booleans default to false.
     */
    @b("auto_adjust_time") public boolean autoAdjustTime = true;
    /**
     * Both collections start non-null and empty, so callers can add to them without a null check.
     */
    @b("extra_res_refs") public List<String> extraResRefs = new ArrayList<>();
    @b("extra_internal_info") public Map<String, Object> extraInternalInfo
            = new HashMap<>();
}
