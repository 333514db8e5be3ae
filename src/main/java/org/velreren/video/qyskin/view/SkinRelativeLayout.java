/*
 * A RelativeLayout that repaints its background whenever a skin is applied, using the same key
 * order as SkinConstraintLayout. Every constructor runs loadAttributes, which fills a default
 * colour, a default drawable and six lookup keys from AttrIds.tabAttrs, and setters may replace
 * them later. For theme skins, apply tries an image URL, a gradient, a tinted default drawable,
 * then a colour. For operation skins, it tries a skin image, a gradient, a tinted drawable, then a
 * colour. Each step runs only when the previous one gave null or false. The default skin, and any
 * case where nothing matches, falls back to applyDefaultBackground.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import app.router.core.AttrIds;
import app.router.core.skin.base.SkinSource;
import app.router.core.skin.base.SkinView;
import app.router.core.skin.helper.SkinDrawables;

public class SkinRelativeLayout extends RelativeLayout implements SkinView {
    public int defaultBgColor = Color.WHITE; //默认的背景色，没有命中key的情况下
    public Drawable defaultBgDrawable; //默认的背景色，没有命中key的情况下，提供有的画，相比defaultBgColor ,优先使用
    /**
     * Its own instance, made from defaultBgDrawable's constant state. It is null when there is no
     * default drawable or the drawable has no constant state, and then the default colour is used.
     */
    public Drawable bgDrawableCopy;
    public String skinBgColorKey;//背景颜色key
    public String skinBgDrawableColorKey;
    public String skinBgImageKey;
    public String skinBgImageUrlKey;
    public String skinGradientStartKey;
    public String skinGradientEndKey;
    /**
     * Theme skins join it directly to the gradient keys and join it with "_" to the colour keys,
     * so "" plus colour key "bg" looks up "_bg". Operation skins ignore it.
     */
    public String keyPrefix = "";//前缀
    /**
     * Shared by every gradient this view builds. The 4 is only the map's starting capacity.
     */
    public Map<String, Drawable> drawableCache = new HashMap<>(4);

    public SkinRelativeLayout(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public SkinRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SkinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @Override
    public void apply(SkinSource skinSource) {
        switch (skinSource.skinType) {
            case TYPE_THEME:
                Drawable bg = null;
                // Needed before the URL step because applyBgImageUrl receives it. It stays null if
                // either gradient key is empty.
                if (!TextUtils.isEmpty(skinGradientStartKey) && !TextUtils.isEmpty(skinGradientEndKey)) {
                    bg = SkinDrawables.createGradientDrawable(skinSource, drawableCache, keyPrefix + "" + skinGradientStartKey, keyPrefix + "" + skinGradientEndKey);
                }
                // An empty URL key, or applyBgImageUrl returning false, moves on to the remaining
                // keys.
                if (TextUtils.isEmpty(skinBgImageUrlKey) || !SkinDrawables.applyBgImageUrl(skinSource, this, skinBgImageUrlKey, bg)) {
                    if (!TextUtils.isEmpty(skinGradientStartKey) && !TextUtils.isEmpty(skinGradientEndKey)) {
                        // Requested again with the same keys and cache. A non-null result is set
                        // as the background and apply stops.
                        Drawable drawable = SkinDrawables.createGradientDrawable(skinSource, drawableCache, keyPrefix + "" + skinGradientStartKey, keyPrefix + "" + skinGradientEndKey);
                        if (drawable != null) {
                            setBackgroundDrawable(drawable);
                            break;
                        }
                    }

                    // Both helpers return true when they set the background. A false result, or an
                    // empty key, leads to the next step and finally to the default.
                    if (TextUtils.isEmpty(skinBgDrawableColorKey) || !SkinDrawables.applyBgDrawableColor(skinSource, this, defaultBgDrawable, keyPrefix + "_" + skinBgDrawableColorKey)) {
                        if (TextUtils.isEmpty(skinBgColorKey) || !SkinDrawables.applyBgColor(skinSource, this, keyPrefix + "_" + skinBgColorKey)) {
                            applyDefaultBackground();
                        }
                    }
                }
                break;

            case TYPE_OPERATION:
                final String skinBgImage = this.skinBgImageKey;
                if (!TextUtils.isEmpty(skinBgImage)) {
                    // An operation skin image is taken directly from the drawable map by its key
                    // without the prefix, and it wins over every other option.
                    Drawable drawable = skinSource.drawableMap.get(skinBgImage);
                    if (drawable != null) {
                        setBackgroundDrawable(drawable);
                        break;
                    }
                }

                // Operation skins add no keyPrefix, so the gradient keys are used exactly as
                // stored.
                Drawable drawable = (!TextUtils.isEmpty(skinGradientStartKey) && !TextUtils.isEmpty(skinGradientEndKey)) ?
                        SkinDrawables.createGradientDrawable(skinSource, drawableCache, skinGradientStartKey, skinGradientEndKey) : null;
                if (drawable != null) {
                    setBackgroundDrawable(drawable);
                } else if (TextUtils.isEmpty(skinBgDrawableColorKey) || !SkinDrawables.applyBgDrawableColor(skinSource, this, defaultBgDrawable, skinBgDrawableColorKey)) {
                    if (TextUtils.isEmpty(skinBgColorKey) || !SkinDrawables.applyBgColor(skinSource, this, skinBgColorKey)) {
                        applyDefaultBackground();
                    }
                }
                break;

            case TYPE_DEFAULT:
                applyDefaultBackground();
                break;
        }
    }

    public void applyDefaultBackground() {
        // A default drawable always wins over defaultBgColor.
        if (bgDrawableCopy != null) {
            setBackgroundDrawable(bgDrawableCopy);
        } else {
            setBackgroundColor(defaultBgColor);
        }
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        // Slots read: 0 colour, 1 drawable, 2 colour key, 3 drawable-colour key, 4 image key, 5
        // image URL key, 6 gradient end, 7 gradient start. All of them are read before recycle,
        // and the array must not be used afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.tabAttrs);
        // Defaults to opaque white, the same as the field's initial value.
        defaultBgColor = typedArray.getColor(0, 0xffffffff);
        defaultBgDrawable = typedArray.getDrawable(1);
        if (defaultBgDrawable != null && defaultBgDrawable.getConstantState() != null) {
            bgDrawableCopy = defaultBgDrawable.getConstantState().newDrawable();
        }
        skinBgColorKey = typedArray.getString(2);
        skinGradientStartKey = typedArray.getString(7);
        skinGradientEndKey = typedArray.getString(6);
        skinBgImageKey = typedArray.getString(4);
        skinBgImageUrlKey = typedArray.getString(5);
        skinBgDrawableColorKey = typedArray.getString(3);
        typedArray.recycle();
    }


    public void setDefaultBgColor(int color) {
        this.defaultBgColor = color;
    }

    public void setDefaultBgDrawable(Drawable defaultBgDrawable) {
        this.defaultBgDrawable = defaultBgDrawable;
        // The argument must be non-null. A drawable without a constant state leaves the old copy
        // in place.
        if (defaultBgDrawable.getConstantState() != null) {
            bgDrawableCopy = defaultBgDrawable.getConstantState().newDrawable();
        }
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

    public void setSkinGradientEndColorKey(String skinGradientEndKey) {
        this.skinGradientEndKey = skinGradientEndKey;
    }

    public void setSkinGradientStartColorKey(String skinGradientStartKey) {
        this.skinGradientStartKey = skinGradientStartKey;
    }


}
