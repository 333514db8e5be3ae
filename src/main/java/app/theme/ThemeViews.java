/*
 * Applies day or night variants of colors, images and backgrounds to views, and applies colors and
 * drawables looked up by name from the shared ThemeReader. Night mode is asked of PayBaseInfoUtils
 * on first use and cached in a static field, and every later call in the process reuses that first
 * answer. Each themed setter picks the night or day argument from that cached flag.
 */
package app.theme;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.pay.info.PayBaseInfoUtils;
import app.util2.AppUtils;

public class ThemeViews {
    /**
     * Null means the mode has not been read yet; once set, nothing here resets it.
     */
    public static Boolean nightModeCache;

    public static boolean isNightMode(Context context) {
        if (nightModeCache == null) {
            nightModeCache = PayBaseInfoUtils.isAppNightMode(context);
        }
        return nightModeCache;
    }

    //定制化边框背景
    public static void setThemedBorderBackground(View view, int borderWidth, int dayColor, int nightColor, int dayBgColor, int nightBgColor, int cornerRadius) {
        if (view == null) {
            return;
        }

        // Only the corner radius is converted from dp; borderWidth goes to the drawable as pixels.
        int cornerRadiusPx = AppUtils.dp2px(view.getContext(), cornerRadius);

        PayUtils.setStrokedBackground(view, borderWidth, isNightMode(view.getContext()) ? nightColor : dayColor, isNightMode(view.getContext()) ? nightBgColor : dayBgColor, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx);
    }

    //设置成指定名称的图片
    public static void setImageByName(ImageView imageView, String drawableName) {
        if (imageView != null) {
            // The drawable id comes from the theme map by name; an unknown name gives -1 as the
            // resource id.
            imageView.setImageResource(ThemeReader.SingletonHolder.INSTANCE.getBaseDrawableId(drawableName));
        }
    }

    //指定一个给图片切换组件，在夜晚与白天两种模式都会切换到不同的
    public static void setThemedImage(ImageView imageView, int dayImgRes, int nightImgRes) {
        if (imageView != null) {
            imageView.setImageResource(isNightMode(imageView.getContext()) ? nightImgRes : dayImgRes);
        }
    }

    //背景设置
    public static void setThemedCornerBackground(View view, int dayColor, int nightColor, float cornerDp) {
        // Unlike the other setters there is no null check here, so view must be non-null.
        PayUtils.setCornerBackground(view, isNightMode(view.getContext()) ? nightColor : dayColor, cornerDp);
    }

    //文字的组件定制
    public static void setThemedTextColor(TextView textView, int dayColor, int nightColor) {
        if (textView != null) {
            textView.setTextColor(isNightMode(textView.getContext()) ? nightColor : dayColor);
        }
    }

    //按配置的方式设置相关的字体颜色
    public static void setTextColorByName(TextView textView, String colorName) {
        if (textView != null) {
            // An unknown color name gives the reader's mid-gray fallback rather than leaving the
            // color unchanged.
            textView.setTextColor(ThemeReader.SingletonHolder.INSTANCE.getBaseColor(colorName));
        }
    }

    //根据组件资源id进行设置不同的mode里面的颜色值
    public static void setThemedTextColorRes(TextView textView, int dayColorRes, int nightColorRes) {
        if (textView != null) {
            // The chosen argument is a color resource id and is resolved through the view's
            // Resources, not used as a color value.
            textView.setTextColor(textView.getResources().getColor(isNightMode(textView.getContext()) ? nightColorRes : dayColorRes));
        }
    }

    //根据名称设置以下背景色
    public static void setBackgroundColorByName(View view, String colorName) {
        if (view != null) {
            view.setBackgroundColor(ThemeReader.SingletonHolder.INSTANCE.getBaseColor(colorName));
        }
    }

    //以资源id为对象，设置背景色
    public static void setThemedBackgroundColor(View view, int dayColorRes, int nightColorRes) {
        if (view != null) {
            view.setBackgroundColor(view.getResources().getColor(isNightMode(view.getContext()) ? nightColorRes : dayColorRes));
        }
    }

    //按配置的名称设置背景资源
    public static void setBackgroundByName(View view, String bgName) {
        // A name the theme does not hold gives -1 (logged by the reader): the view keeps its background.
        int id = ThemeReader.SingletonHolder.INSTANCE.getBaseDrawableId(bgName);
        if (view != null && id != -1) {
            view.setBackgroundResource(id);
        }
    }

    //以组件的id为模式进行设置不同的，主要是日间与夜晚模式。
    public static void setThemedBackgroundRes(View view, int dayDrawableRes, int nightDrawableRes) {
        if (view != null) {
            // Both arguments are drawable resource ids; only the one matching the cached mode is
            // applied.
            view.setBackgroundResource(isNightMode(view.getContext()) ? nightDrawableRes : dayDrawableRes);
        }
    }
}
