/*
 * A QiyiDraweeView whose displayed image is replaced when a skin is applied. A skin image key, a
 * "|"-separated list of tint colour keys, a default drawable and a click state are read by init or
 * set through setters. apply chooses, by skin type, a skin image from the drawable map, a tinted
 * copy of the default drawable, or the default copy. The chosen drawable goes to
 * SkinDrawables.applyImageDrawable.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.regex.Pattern;

import org.velreren.basecore.widget.QiyiDraweeView;

import app.router.core.AttrIds;
import app.router.core.RouterUtils;
import app.router.core.skin.base.SkinSource;
import app.router.core.skin.base.SkinView;
import app.router.core.skin.helper.SkinDrawables;

public class SkinDraweeView extends QiyiDraweeView implements SkinView {
    public String skinImageSrcKey;//皮肤图片Key
    public String skinTintDrawableColorKey;//颜色主题下Icon着色的key
    public String[] tintKeys;//其中重复key名时，依照先后顺序
    public Drawable defaultDrawable;
    /**
     * A separate instance made from defaultDrawable's constant state and shown by applyDefaultSrc.
     * Tinting always starts from defaultDrawable, not from this copy.
     */
    public Drawable defaultDrawableCopy;
    public boolean clickState = false;
    public String keyPrefix = "";//前缀


    public SkinDraweeView(Context context) {
        // This constructor does not call init, so keys and drawables stay null until the setters
        // fill them.
        super(context);
    }

    public SkinDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SkinDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void applyDefaultSrc() {
        if (defaultDrawableCopy != null) {
            // The default image always gets false for the light-skin argument, while the skin
            // paths pass RouterUtils.isLightSkin.
            SkinDrawables.applyImageDrawable(this, defaultDrawableCopy, clickState, false);
        }
    }

    /** Reads the skin attributes; the constructors call it, as SkinImageView does. */
    public void init(Context context, AttributeSet attrs) {
        // Indexes into AttrIds.lightAttrs: 0 default drawable, 1 click state, 2 skin src key, 3
        // theme skin src key, 4 tint key list.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.lightAttrs);
        String themeSkinSrcKey = typedArray.getString(3);
        String skinSrcKey = typedArray.getString(2);
        // A non-empty theme key wins over the plain key.
        skinImageSrcKey = TextUtils.isEmpty(themeSkinSrcKey) ? skinSrcKey : themeSkinSrcKey;
        skinTintDrawableColorKey = typedArray.getString(4);
        if (!TextUtils.isEmpty(skinTintDrawableColorKey)) {
            // Pattern.quote makes "|" a literal character, because split takes a regex. "a||b"
            // gives "a", "" and "b", and apply skips the empty entry.
            tintKeys = skinTintDrawableColorKey.split(Pattern.quote("|"));
        }
        defaultDrawable = typedArray.getDrawable(0);
        if (defaultDrawable != null && defaultDrawable.getConstantState() != null) {
            defaultDrawableCopy = defaultDrawable.getConstantState().newDrawable();
        }
        clickState = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }


    public void setDefaultSrc(Drawable drawable) {
        defaultDrawable = drawable;
        // Needs a non-null drawable. With no constant state, the previous copy is kept.
        if (defaultDrawable.getConstantState() != null){
            defaultDrawableCopy = defaultDrawable.getConstantState().newDrawable();
        }
    }

    public void setSkinImageSrcKey(String skinImageSrcKey) {
        this.skinImageSrcKey = skinImageSrcKey;
    }

    public void setSkinTintDrawableColorKey(String skinTintDrawableColorKey) {
        this.skinTintDrawableColorKey = skinTintDrawableColorKey;
        // A null or empty value leaves the earlier tintKeys array in place.
        if (!TextUtils.isEmpty(skinTintDrawableColorKey)) {
            tintKeys = skinTintDrawableColorKey.split(Pattern.quote("|"));
        }
    }

    @Override
    public void apply(SkinSource skinSource) {
        switch (skinSource.skinType) {
            case TYPE_THEME:
                if (tintKeys != null) {
                    // Keys are tried in order, and the first one that gives a tinted drawable
                    // wins. On theme skins each key is prefixed with keyPrefix and "_".
                    for (String key : tintKeys) {
                        if (!TextUtils.isEmpty(key)) {
                            // With no default drawable there is nothing to tint, so every key
                            // gives null and the default copy path runs.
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
                    // Operation skins first look up the image key, without the prefix, in the
                    // skin's drawable map. Only then are tint keys tried, also without the prefix.
                    Drawable drawable = skinSource.drawableMap.get(skinImageSrcKey);
                    if (drawable != null) {
                        SkinDrawables.applyImageDrawable(this, drawable, clickState, RouterUtils.isLightSkin(skinSource));
                        return;
                    }
                }

                if (tintKeys != null) {
                    for (String key : tintKeys) {
                        if (!TextUtils.isEmpty(key)) {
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
