/*
 * Plain view whose background is chosen from a SkinSource by trying several kinds of skin value in
 * a fixed order and using the first one that applies. Theme skins try a named image, a gradient, a
 * recoloured default drawable and then a plain colour; operation skins try a remote image, an
 * oriented gradient, a recoloured drawable and a colour, each looked up under prefixKey plus an
 * underscore. If nothing matches, or the skin is the default type, applyDefaultSkin restores the
 * copied default drawable or the default colour. Each apply records the skin type in the view tag
 * and remembers the skin for the getters.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.router.core.AttrIds;
import app.router.core.skin.helper.SkinDrawables;
import app.router.core.skin.base.SkinSource;
import app.common.router.core.type.SkinType;

import com.iqiyi.beat.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The class shares its simple name with the skin interface it implements, so the interface is
 * written with its full package name.
 */
public class SkinView extends View implements app.router.core.skin.base.SkinView {

    /**
     * Resolved from resources while the object is built, after the super constructor, and replaced
     * again in loadAttributes.
     */
    public int defaultBgColor = getResources().getColor(R.color.base_bg2_CLR);
    public Drawable defaultBgDrawable;

    public String skinGradientStartColorKey;
    public String skinGradientEndColorKey;
    public String skinGradientOrientationKey;
    public String skinBgImageKey;
    public String skinBgImageUrlKey;
    public String skinBgColorKey;
    public String skinBgDrawableColorKey;
    public String prefixKey = "";
    /**
     * Four-entry map passed to the gradient builders with the skin keys; its contents are managed
     * by those helpers.
     */
    public Map<String, Drawable> drawableCache = new HashMap<>(4);
    /**
     * Separate instance from defaultBgDrawable's constant state; the default look uses it, so it
     * is not the same object passed to applyDrawableColor.
     */
    public Drawable defaultBgDrawableCopy;

    public SkinType lastMatchSkinType = SkinType.TYPE_DEFAULT;

    /**
     * Stays null until the first apply, then holds the last skin passed in, even when that pass
     * ended in the default look.
     */
    public SkinSource lastMatchSkin;

    public SkinView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public SkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SkinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    @Override
    public void apply(SkinSource skin) {
        // The tag first holds the incoming type; if the pass ends in applyDefaultSkin it is
        // overwritten with TYPE_DEFAULT.
        setTag(skin.skinType);

        switch (skin.skinType) {
            case TYPE_THEME:
                lastMatchSkinType = SkinType.TYPE_THEME;
                Drawable drawable;
                // Each step below runs only when its key is non-empty and returns at once on
                // success, so a matched image hides any gradient or colour keys.
                if (!TextUtils.isEmpty(skinBgImageKey)) {
                    drawable = skin.drawableMap.get(skinBgImageKey);
                    if (drawable != null) {
                        setBackgroundDrawable(drawable);
                        lastMatchSkin = skin;
                        return;
                    }
                }
                // Both gradient ends are needed; with only one set the gradient step is skipped.
                if (!TextUtils.isEmpty(skinGradientStartColorKey) && !TextUtils.isEmpty(skinGradientEndColorKey)) {
                    drawable = SkinDrawables.getGradientDrawable(skin, drawableCache, skinGradientStartColorKey, skinGradientEndColorKey);
                    if (drawable != null) {
                        setBackgroundDrawable(drawable);
                        lastMatchSkin = skin;
                        return;
                    }
                }
                if (!TextUtils.isEmpty(skinBgDrawableColorKey)) {
                    drawable = defaultBgDrawable;
                    String key = skinBgDrawableColorKey;
                    if (SkinDrawables.applyDrawableColor(skin, this, drawable, key)) {
                        lastMatchSkin = skin;
                        return;
                    }
                }
                if (!TextUtils.isEmpty(skinBgColorKey)) {
                    String key = skinBgColorKey;
                    if (SkinDrawables.applyBackgroundColor(skin, this, key)) {
                        lastMatchSkin = skin;
                        return;
                    }
                }
                // Nothing matched, so the default look is shown and lastMatchSkinType goes back to
                // TYPE_DEFAULT, while lastMatchSkin still becomes this skin at the end.
                applyDefaultSkin();
                break;
            case TYPE_OPERATION:
                lastMatchSkinType = SkinType.TYPE_OPERATION;
                Drawable bg = null;
                if (!TextUtils.isEmpty(skinGradientStartColorKey) && !TextUtils.isEmpty(skinGradientEndColorKey)) {
                    // These keys join the prefix with no separator, unlike the underscored keys in
                    // the later steps; the result is only passed along to the image load.
                    String key = prefixKey + "" + skinGradientStartColorKey;
                    String endKey = prefixKey + "" + skinGradientEndColorKey;
                    bg = SkinDrawables.getGradientDrawable(skin, drawableCache, key, endKey);
                }

                if (!TextUtils.isEmpty(skinBgImageUrlKey)) {
                    String path = prefixKey + "_" + skinBgImageUrlKey;
                    // The gradient built above is handed to the image loader with the image path,
                    // and is null when no gradient keys are set.
                    if (SkinDrawables.loadImageBackground(skin, this, path, bg)) {
                        lastMatchSkin = skin;
                        return;
                    }
                }

                // Example: prefixKey "home" with start key "bgStart" looks up "home_bgStart".
                if (!TextUtils.isEmpty(skinGradientStartColorKey) && !TextUtils.isEmpty(skinGradientEndColorKey)) {
                    String startKey = prefixKey + "_" + skinGradientStartColorKey;
                    String endKey = prefixKey + "_" + skinGradientEndColorKey;
                    Orientation orientation = Orientation.TOP_BOTTOM;

                    if (!TextUtils.isEmpty(skinGradientOrientationKey)) {
                        String key = prefixKey + "_" + skinGradientOrientationKey;
                        // Only the exact value "0" gives a left-to-right gradient; any other
                        // value, or a missing one, keeps top-to-bottom.
                        orientation = "0".equals(skin.valueMap.get(key)) ? Orientation.LEFT_RIGHT : Orientation.TOP_BOTTOM;
                    }
                    drawable = SkinDrawables.getOrientedGradientDrawable(skin, drawableCache, startKey, endKey, orientation);
                    if (drawable != null) {
                        setBackgroundDrawable(drawable);
                        lastMatchSkin = skin;
                        return;
                    }
                }

                if (!TextUtils.isEmpty(skinBgDrawableColorKey)) {
                    drawable = defaultBgDrawable;
                    String key = prefixKey + "_" + skinBgDrawableColorKey;
                    if (SkinDrawables.applyDrawableColor(skin, this, drawable, key)) {
                        lastMatchSkin = skin;
                        return;
                    }
                }
                if (!TextUtils.isEmpty(skinBgColorKey)) {
                    String key = prefixKey + "_" + skinBgColorKey;
                    if (SkinDrawables.applyBackgroundColor(skin, this, key)) {
                        lastMatchSkin = skin;
                        return;
                    }
                }
                // No operation value matched, so the view falls back to its default look.
                applyDefaultSkin();
                break;
            case TYPE_DEFAULT:
                applyDefaultSkin();
                break;
            default:
                break;
        }
        // Reached only after a default-look pass or an unmatched type; every successful branch has
        // already stored the skin and returned.
        lastMatchSkin = skin;
    }

    /**
     * Also public so callers can reset the view without a skin; it updates the tag and type the
     * same way a default skin does.
     */
    public void applyDefaultSkin() {
        setTag(SkinType.TYPE_DEFAULT);
        lastMatchSkinType = SkinType.TYPE_DEFAULT;

        // The copied drawable wins over the colour; it stays null when neither the XML nor
        // setDefaultBgDrawable supplied a drawable with a constant state.
        if (defaultBgDrawableCopy != null) {
            setBackgroundDrawable(defaultBgDrawableCopy);
            return;
        }
        setBackgroundColor(defaultBgColor);
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.searchAttrs);
        // Without an XML colour the resource colour is used again, so defaultBgColor always gets a
        // value here.
        defaultBgColor = a.getColor(0, getResources().getColor(R.color.base_bg2_CLR));
        defaultBgDrawable = a.getDrawable(1);
        if (defaultBgDrawable != null && defaultBgDrawable.getConstantState() != null) {
            // Copied only when the drawable has a constant state; otherwise the default look uses
            // defaultBgColor.
            defaultBgDrawableCopy = defaultBgDrawable.getConstantState().newDrawable();
        }
        skinBgColorKey = a.getString(2);
        skinGradientStartColorKey = a.getString(8);
        skinGradientEndColorKey = a.getString(7);
        skinGradientOrientationKey = a.getString(6);
        skinBgImageKey = a.getString(4);
        skinBgImageUrlKey = a.getString(5);
        skinBgDrawableColorKey = a.getString(3);
        a.recycle();
    }

    public SkinSource getLastMatchSkin() {
        return lastMatchSkin;
    }

    public SkinType getLastMatchSkinType() {
        return lastMatchSkinType;
    }

    public String getPrefixKey() {
        // The getters turn null keys into empty strings, so callers can build keys without null
        // checks.
        return prefixKey == null ? "" : prefixKey;
    }

    public String getSkinBgColorKey() {
        return skinBgColorKey == null ? "" : skinBgColorKey;
    }

    public String getSkinBgDrawableColorKey() {
        return skinBgDrawableColorKey == null ? "" : skinBgDrawableColorKey;
    }

    public String getSkinGradientEndColorKey() {
        return skinGradientEndColorKey == null ? "" : skinGradientEndColorKey;
    }

    public String getSkinGradientStartColorKey() {
        return skinGradientStartColorKey == null ? "" : skinGradientStartColorKey;
    }

    public void setDefaultBgColor(int defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    /**
     * The drawable is used at once, so the argument must not be null; without a constant state the
     * earlier copy is kept.
     */
    public void setDefaultBgDrawable(Drawable drawable) {
        this.defaultBgDrawable = drawable;
        if (defaultBgDrawable.getConstantState() != null) {
            defaultBgDrawableCopy = defaultBgDrawable.getConstantState().newDrawable();
        }
    }

    public void setPrefixKey(String prefixKey) {
        this.prefixKey = prefixKey;
    }

    public void setSkinBgColorKey(String skinBgColorKey) {
        this.skinBgColorKey = skinBgColorKey;
    }

    public void setSkinBgDrawableColorKey(String skinBgDrawableColorKey) {
        this.skinBgDrawableColorKey = skinBgDrawableColorKey;
    }

    public void setSkinBgImageKey(String skinBgImageKey) {
        this.skinBgImageKey = skinBgImageKey;
    }

    public void setSkinBgImageUrlKey(String skinBgImageUrlKey) {
        this.skinBgImageUrlKey = skinBgImageUrlKey;
    }

    /**
     * 设置颜色gradient的end Key
     */
    public void setSkinGradientEndColorKey(String skinGradientEndColorKey) {
        this.skinGradientEndColorKey = skinGradientEndColorKey;
    }

    /**
     * 设置颜色gradient的start Key
     */
    public void setSkinGradientStartColorKey(String skinGradientStartColorKey) {
        this.skinGradientStartColorKey = skinGradientStartColorKey;
    }
}
