/*
 * A plain View that fills the status bar area and restyles itself for each skin type. Operation
 * skins colour it from the skin's "topBarBgColor" value and may ask for dark status bar text. The
 * default skin gets a resource colour or gradient chosen by three layout flags, followed by a
 * status bar font setting. Font changes go through StatusBarHelper and only take effect when the
 * view's context is an Activity.
 */
package org.velreren.video.qyskin.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;

import app.common.base.statusbar.StatusBarHelper;

import org.velreren.context.QyContext;

import app.theme2.ThemeUtils;
import app.router.core.RouterUtils;
import app.router.core.skin.base.SkinSource;
import app.router.core.skin.base.SkinView;

public class SkinStatusBar extends View implements SkinView {
    /**
     * These flags are read only by applyStatusBar, where needUI2020 overrides both gradient flags.
     */
    public boolean needNewUI = false;
    public boolean needOpacityNewUI = false;
    public boolean needUI2020 = false;

    public SkinStatusBar(Context context) {
        super(context);
        initView();
    }

    public SkinStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkinStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {

    }

    public void setNeedNewUI(boolean isNeeed){
        needNewUI = isNeeed;
    }

    public void setNeedOpacityNewUI(boolean isNeeed){
        // Turning opacity on or off also sets needNewUI to the same value.
        needNewUI = isNeeed;
        needOpacityNewUI = isNeeed;
    }

    public void setNeedUI2020(boolean isNeeed){
        needUI2020 = isNeeed;
    }

    @Override
    public void apply(SkinSource skinSource) {
        switch (skinSource.skinType) {
            case TYPE_THEME:
                // resetStatusBar has an empty body, so theme skins leave the bar unchanged.
                resetStatusBar();
                break;
            case TYPE_OPERATION:
                String topBarBgColor = skinSource.getValue("topBarBgColor");
                int defaultColor = ContextCompat.getColor(getContext(), R.color.title_bar_bg_color);
                // Only the exact string "1" counts. A missing key or any other value gives false.
                boolean isBlack = "1".equals(skinSource.valueMap.get("blackStatusBar"));
                // From API 23 on, the skin colour is always used and the font follows isBlack.
                // Below API 23, a black request replaces the skin colour with the resource
                // default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RouterUtils.setViewBackgroundColor(this, topBarBgColor, defaultColor);
                    setLightStatusBar(isBlack);
                } else {
                    if (isBlack) {
                        setBackgroundColor(defaultColor);
                    } else {
                        RouterUtils.setViewBackgroundColor(this, topBarBgColor, defaultColor);
                    }
                }
                break;

            case TYPE_DEFAULT:
                applyStatusBar();
                break;
        }
    }

    public void applyStatusBar() {
        ThemeUtils.applyNightTheme(getContext());
        // Priority order: needUI2020, then needOpacityNewUI, then needNewUI, otherwise a solid
        // title bar colour.
        if (!needUI2020) {
            if (needOpacityNewUI) {
                setBackground(getContext().getDrawable(R.drawable.titlebar_gradient_opacity_bg));
            } else if (!needNewUI) {
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.title_bar_bg_color));
            } else {
                setBackground(getContext().getDrawable(R.drawable.titlebar_gradient_bg));
            }
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.base_bg2_CLR));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, dark font is requested only for the 2020 layout and cleared in
            // every other case.
            boolean shouldBeLight = false;
            if (needUI2020) {
                QyContext.getAppContext();
                ThemeUtils.checkInit();
                shouldBeLight = true;
            }
            setLightStatusBar(shouldBeLight);
        }
    }

    public void resetStatusBar() {

    }

    public void setLightStatusBar(boolean isLight) {
        // Nothing happens outside an Activity context. isLight is passed as the dark-font flag.
        if (getContext() instanceof Activity) {
            boolean isLightStatusBar = isLight;
            StatusBarHelper.with((Activity) getContext()).statusBarDarkFont(isLightStatusBar);
        }
    }
}
