/*
 * Animation effect settings added on top of BaseEffect. The instance initializer runs after
 * BaseEffect's field initializers, so effectType starts at 19 instead of 7.
 */
package app.effect.model;

import com.google.gson.annotations.SerializedName;

/**
 * 动画特效属性配置结构
 */
public class EffectConfig extends BaseEffect {
    /**
     * 动画路径
     */
    @SerializedName("path")
    public String path;

    /**
     * 属性
     */
    @SerializedName("property")
    public String property = "";

    /**
     * 是否全部预加载 Textures
     */
    @SerializedName("load_textures_at_once")
    public boolean loadTexturesAtOnce = true;

    {
        effectType = 19;
    }
}
