/*
 * Text view that recolours its text, and optionally its background drawable, from a SkinSource
 * according to the skin's type. Each constructor calls loadAttributes, which reads the keys and
 * defaults from XML once; the setters can replace them later, and apply reads them only when it
 * runs, so a change shows on the next apply. Theme skins look keys up as written, operation skins
 * prefix them with prefixKey and an underscore, and the default type restores defaultColor and the
 * copied initial background.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import app.router.core.AttrIds;
import app.router.core.RouterUtils;
import app.router.core.skin.helper.SkinDrawables;
import app.router.core.skin.base.SkinView;
import app.router.core.skin.base.SkinSource;

public class SkinTextView extends TextView implements SkinView {

    /**
     * Text colour set by the default skin and also passed to setTextColorByName for themed skins;
     * starts as white and is replaced by the XML colour when the attributes supply one.
     */
    public int defaultColor = Color.WHITE;

    public String skinColorKey;
    /**
     * Joined to both keys with an underscore for operation skins; while it stays empty a key such
     * as "title" becomes "_title".
     */
    public String prefixKey = "";

    public Drawable skinBackgroundDrawable;
    /**
     * Separate instance built from skinBackgroundDrawable's constant state, so the default skin
     * sets a different Drawable object from the one passed to applyDrawableColor.
     */
    public Drawable defaultBackgroundDrawable;

    public String skinBgColorKey;
    
    public SkinTextView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    @Override
    public void apply(SkinSource skin) {
        String key;
        switch (skin.skinType) {
            case TYPE_THEME:
                key = skinColorKey;
                RouterUtils.setTextColorByName(SkinTextView.this, skin.getColor(key), defaultColor);
                // With no background key only the text colour changes and the current background
                // is left alone.
                if (!TextUtils.isEmpty(skinBgColorKey)) {
                    key = skinBgColorKey;
                    SkinDrawables.applyDrawableColor(skin, this, skinBackgroundDrawable, key);
                }
                break;
            case TYPE_OPERATION:
                // Example: prefixKey "vip" with skinColorKey "title" looks up the colour
                // "vip_title".
                key = prefixKey + "_" + skinColorKey;
                RouterUtils.setTextColorByName(SkinTextView.this, skin.getColor(key), defaultColor);
                if (!TextUtils.isEmpty(skinBgColorKey)) {
                    key = prefixKey + "_" + skinBgColorKey;
                    SkinDrawables.applyDrawableColor(skin, this, skinBackgroundDrawable, key);
                }
                break;
            case TYPE_DEFAULT:
                setTextColor(defaultColor);
                // When the XML gave no background, or it had no constant state, the current
                // background stays as it is.
                if (defaultBackgroundDrawable != null) {
                    setBackgroundDrawable(defaultBackgroundDrawable);
                }
            default:
                break;
        }
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.iconAttrs);
        skinColorKey = a.getString(3);
        defaultColor = a.getColor(1, defaultColor);
        skinBackgroundDrawable = a.getDrawable(0);
        // A drawable without a constant state cannot be copied, so defaultBackgroundDrawable keeps
        // its previous value, null on first load.
        if (skinBackgroundDrawable != null && skinBackgroundDrawable.getConstantState() != null) {
            defaultBackgroundDrawable = skinBackgroundDrawable.getConstantState().newDrawable();
        }
        skinBgColorKey = a.getString(2);
        
        // The TypedArray must be recycled only after every read above, since it cannot be used
        // afterwards.
        a.recycle();
    }

    public void setDefaultBackgroundDrawable(Drawable drawable) {
        defaultBackgroundDrawable = drawable;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setPrefixKey(String prefixKey) {
        this.prefixKey = prefixKey;
    }

    public void setSkinBackgroundDrawable(Drawable skinBackgroundDrawable) {
        this.skinBackgroundDrawable = skinBackgroundDrawable;
    }

    public void setSkinBgColorKey(String skinBgColorKey) {
        this.skinBgColorKey = skinBgColorKey;
    }

    public void setSkinColorKey(String skinColorKey) {
        this.skinColorKey = skinColorKey;
    }
}
