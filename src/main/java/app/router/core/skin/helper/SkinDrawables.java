package app.router.core.skin.helper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Map;

import app.router.core.skin.base.SkinSource;

/**
 * Builds and applies the drawables of a skin: colour fills, tints, gradients and remote
 * background images, each looked up in the skin by key. A method that finds nothing usable for
 * its key returns false or null, so the view can fall back to its own default.
 */
public final class SkinDrawables {

    private SkinDrawables() {
    }

    /**
     * The skin colour of the key as a colour int, or null when the skin has no valid colour there.
     */
    private static Integer color(SkinSource skin, String key) {
        if (skin == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String value = skin.getColor(key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A top-to-bottom gradient between the two colours of the skin, kept in the view's cache.
     */
    public static Drawable getGradientDrawable(SkinSource skin, Map<String, Drawable> cache, String startKey, String endKey) {
        return getOrientedGradientDrawable(skin, cache, startKey, endKey, GradientDrawable.Orientation.TOP_BOTTOM);
    }

    public static Drawable createGradientDrawable(SkinSource skin, Map<String, Drawable> cache, String startKey, String endKey) {
        return getGradientDrawable(skin, cache, startKey, endKey);
    }

    /**
     * A gradient between the two colours of the skin in the given direction; the view's cache
     * keeps one drawable per key pair and direction. Null when either colour is missing.
     */
    public static Drawable getOrientedGradientDrawable(SkinSource skin, Map<String, Drawable> cache, String startKey,
                                                       String endKey, GradientDrawable.Orientation orientation) {
        Integer start = color(skin, startKey);
        Integer end = color(skin, endKey);
        if (start == null || end == null) {
            return null;
        }
        String cacheKey = startKey + "|" + endKey + "|" + orientation.name() + "|" + start + "|" + end;
        if (cache != null) {
            Drawable cached = cache.get(cacheKey);
            if (cached != null) {
                return cached;
            }
        }
        GradientDrawable drawable = new GradientDrawable(orientation, new int[]{start, end});
        if (cache != null) {
            cache.put(cacheKey, drawable);
        }
        return drawable;
    }

    /**
     * A copy of the drawable tinted with the skin colour of the key, or null when there is no
     * such colour.
     */
    public static Drawable createTintedDrawable(SkinSource skin, Drawable drawable, String key) {
        Integer tint = color(skin, key);
        if (drawable == null || tint == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable copy = (state != null ? state.newDrawable() : drawable).mutate();
        copy.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        return copy;
    }

    /**
     * Sets the tinted copy of the drawable as the view's background.
     */
    public static boolean applyDrawableColor(SkinSource skin, View view, Drawable drawable, String key) {
        Drawable tinted = createTintedDrawable(skin, drawable, key);
        if (tinted == null || view == null) {
            return false;
        }
        view.setBackground(tinted);
        return true;
    }

    public static boolean applyBgDrawableColor(SkinSource skin, View view, Drawable drawable, String key) {
        return applyDrawableColor(skin, view, drawable, key);
    }

    /**
     * Fills the view's background with the skin colour of the key.
     */
    public static boolean applyBackgroundColor(SkinSource skin, View view, String key) {
        Integer fill = color(skin, key);
        if (fill == null || view == null) {
            return false;
        }
        view.setBackgroundColor(fill);
        return true;
    }

    public static boolean applyBgColor(SkinSource skin, View view, String key) {
        return applyBackgroundColor(skin, view, key);
    }

    /**
     * Loads the image whose URL the skin holds under the key as the view's background. The
     * placeholder, when given, shows until the image arrives and stays when it fails.
     */
    public static boolean loadImageBackground(SkinSource skin, View view, String key, Drawable placeholder) {
        if (skin == null || view == null || TextUtils.isEmpty(key)) {
            return false;
        }
        String url = skin.getValue(key);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (placeholder != null) {
            view.setBackground(placeholder);
        }
        Glide.with(view).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholderDrawable) {
            }
        });
        return true;
    }

    public static boolean applyBgImageUrl(SkinSource skin, View view, String key, Drawable placeholder) {
        return loadImageBackground(skin, view, key, placeholder);
    }

    /**
     * Shows the drawable in the image view. With clickState the view also gets a pressed state: a
     * faded copy, faded less on light skins so it stays visible.
     */
    public static void applyImageDrawable(ImageView view, Drawable drawable, boolean clickState, boolean lightSkin) {
        if (view == null || drawable == null) {
            return;
        }
        if (!clickState) {
            view.setImageDrawable(drawable);
            return;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable pressed = (state != null ? state.newDrawable() : drawable).mutate();
        pressed.setAlpha(lightSkin ? 153 : 102);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, drawable);
        view.setImageDrawable(states);
    }
}
