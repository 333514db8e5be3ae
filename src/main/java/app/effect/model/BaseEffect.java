package app.effect.model;

import android.graphics.PointF;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.iqiyi.muses.data.adapter.ImageEffectInfoAdapter;

/**
 * 特效基类
 */
@JsonAdapter(ImageEffectInfoAdapter.class)
public abstract class BaseEffect extends EffectTiming {
    /**
     * 特效类型
     */
    @SerializedName("effect_type")
    public int effectType = 7;

    /**
     * 目标视口
     */
    @SerializedName("dest_viewport")
    public PointF destViewport = new PointF(1f, 1f);

    /**
     * 特效应用目标类型
     */
    @SerializedName("apply_target_type")
    public int applyTargetType = 2;

    /**
     * 标识
     */
    @SerializedName("identify")
    public int identify;

    /**
     * 指定在特效列表中的索引
     */
    @SerializedName("order")
    public int order;

    /**
     * 指定视频片段在视频序列中的索引
     */
    @SerializedName("video_order")
    public int videoOrder = -1;

    /**
     * 指定片段 id
     */
    @SerializedName("video_material_id")
    public int videoMaterialId = -1;

    /**
     * 资源 id
     */
    @SerializedName("muses_res_id")
    public String musesResId;
}
