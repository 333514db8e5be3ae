/*
 * An ImageView that redraws its source for each applied skin. Theme skins tint the default
 * drawable with keys prefixed by keyPrefix and "_". Operation skins try a direct skin image first,
 * then tint keys without the prefix. In all other cases, and as the last fallback, the default
 * drawable copy is shown. Every constructor reads attributes from AttrIds.darkAttrs through
 * loadAttributes, and setters can later replace the keys, prefix, click state and default
 * drawable. The chosen drawable and click state go to SkinDrawables.applyImageDrawable.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.regex.Pattern;

import app.router.core.AttrIds;
import app.router.core.RouterUtils;
import app.router.core.skin.base.SkinSource;
import app.router.core.skin.base.SkinView;
import app.router.core.skin.helper.SkinDrawables;

public class SkinImageView extends ImageView implements SkinView {
    public String skinImageSrcKey;//皮肤Key
    public String skinTintDrawableColorKey;//皮肤下资源的染色color
    public String[] tintKeys;//其中重复key名时，依照先后顺序
    public Drawable defaultDrawable;//默认Drawable
    public Drawable defaultDrawableCopy;
    public boolean clickState = false;
    public String keyPrefix = "";

    public SkinImageView(Context context) {
        super(context);
        // With null attributes, only theme defaults can fill the keys.
        loadAttributes(context, null);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    public void applyDefaultSrc() {
        // Nothing is set when no default copy exists, so the view keeps its current image.
        if (defaultDrawableCopy != null) {
            SkinDrawables.applyImageDrawable(this, defaultDrawableCopy, clickState, false);
        }
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        try {
            // The index order differs from the drawee view: 0 default drawable, 1 click state, 2
            // theme src key, 3 tint key list, 4 plain src key.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.darkAttrs);
            String skinSrcKey = typedArray.getString(4);
            String themeSkinSrcKey = typedArray.getString(2);
            skinImageSrcKey = TextUtils.isEmpty(themeSkinSrcKey) ? skinSrcKey : themeSkinSrcKey;
            skinTintDrawableColorKey = typedArray.getString(3);
            if (!TextUtils.isEmpty(skinTintDrawableColorKey)) {
                // Splitting on a quoted "|" treats it as a literal separator. For example,
                // "red|blue" gives two keys, tried in that order.
                tintKeys = skinTintDrawableColorKey.split(Pattern.quote("|"));
            }
            defaultDrawable = typedArray.getDrawable(0);
            if (defaultDrawable != null && defaultDrawable.getConstantState() != null) {
                defaultDrawableCopy = defaultDrawable.getConstantState().newDrawable();
            }
            clickState = typedArray.getBoolean(1, false);
            typedArray.recycle();
        } catch (NullPointerException e) {
        }
    }

    public void setDefaultSrc(Drawable drawable) {
        defaultDrawable = drawable;
        // Null is accepted here. In that case defaultDrawable becomes null and the old copy stays.
        if (defaultDrawable != null && defaultDrawable.getConstantState() != null) {
            defaultDrawableCopy = defaultDrawable.getConstantState().newDrawable();
        }
    }

    public void setClickState(boolean isClick) {
        this.clickState = isClick;
    }

    public void setThemeSkinSrcKey(String themeSkinSrcKey) {
        // Writes the same field as setSkinImageSrcKey, so whichever of the two runs last sets the
        // key.
        this.skinImageSrcKey = themeSkinSrcKey;
    }

    public void setSkinImageSrcKey(String skinImageSrcKey) {
        this.skinImageSrcKey = skinImageSrcKey;
    }

    public void setSkinTintDrawableColorKey(String skinTintDrawableColorKey) {
        this.skinTintDrawableColorKey = skinTintDrawableColorKey;
        // Empty input leaves tintKeys from any earlier call.
        if (!TextUtils.isEmpty(skinTintDrawableColorKey)) {
            tintKeys = skinTintDrawableColorKey.split(Pattern.quote("|"));
        }
    }

    public void setPrefixKey(String keyPrefix) {
        // Affects only theme skins, where each lookup becomes keyPrefix + "_" + key. For example,
        // prefix "home" and key "icon" give "home_icon".
        this.keyPrefix = keyPrefix;
    }

    @Override
    public void apply(SkinSource skinSource) {
        switch (skinSource.skinType) {
            case TYPE_THEME:
                if (tintKeys != null) {
                    for (String key : tintKeys) {
                        if (!TextUtils.isEmpty(key)) {
                            Drawable d = (defaultDrawable != null) ? SkinDrawables.createTintedDrawable(skinSource, defaultDrawable, keyPrefix + "_" + key) : null;
                            if (null != d) {
                                SkinDrawables.applyImageDrawable(this, d, clickState, RouterUtils.isLightSkin(skinSource));
                                return;
                            }
                        }
                    }
                }
                applyDefaultSrc();
                break;
            case TYPE_OPERATION:
                if (!TextUtils.isEmpty(skinImageSrcKey)) {
                    // A match in the drawable map wins over tinting, and the key is used as it is.
                    Drawable drawable = skinSource.drawableMap.get(skinImageSrcKey);
                    if (drawable != null) {
                        SkinDrawables.applyImageDrawable(this, drawable, clickState, RouterUtils.isLightSkin(skinSource));
                        return;
                    }
                }

                if (tintKeys != null) {
                    for (String key : tintKeys) {
                        if (!TextUtils.isEmpty(key)) {
                            // Here the tint keys are used without the prefix, unlike in the theme
                            // branch.
                            Drawable d = (defaultDrawable != null) ? SkinDrawables.createTintedDrawable(skinSource, defaultDrawable, key) : null;
                            if (null != d) {
                                SkinDrawables.applyImageDrawable(this, d, clickState, RouterUtils.isLightSkin(skinSource));
                                return;
                            }
                        }
                    }
                }
                applyDefaultSrc();
                break;
            case TYPE_DEFAULT:
                applyDefaultSrc();
                break;
        }
    }
}
