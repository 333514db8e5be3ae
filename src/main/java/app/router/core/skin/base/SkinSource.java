package app.router.core.skin.base;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

import app.common.router.core.type.SkinType;

/**
 * One skin the skin views apply: its type (default, theme or operation), its values by key
 * (colours such as "topBarBgColor", flags such as "blackStatusBar"), its drawables by key and
 * its extra params (such as "isLightSkin").
 */
public class SkinSource {

    public String name;

    public SkinType skinType;

    public final Map<String, String> valueMap = new HashMap<>();

    public final Map<String, Drawable> drawableMap = new HashMap<>();

    /**
     * The same map as drawableMap.
     */
    public final Map<String, Drawable> drawables = drawableMap;

    public final Map<String, Object> params = new HashMap<>();

    public String getName() {
        return name;
    }

    /**
     * The value stored under key, or null.
     */
    public String getValue(String key) {
        return valueMap.get(key);
    }

    /**
     * The colour stored under key as text (for example "#FFFFFF"), or null.
     */
    public String getColor(String key) {
        return valueMap.get(key);
    }
}
