/*
 * Title bar that switches its back icon, background, title colour and menu icons between a themed
 * skin and one of several built-in default looks. apply sends theme skins to applyThemeSkin, which
 * takes icons and colours from the skin by fixed key names, and default skins to applyDefaultSkin,
 * which picks app resources according to the UI flags. Operation skins change nothing. The flag
 * setters only store state; the look changes when apply or updateNightModeUI runs next. When
 * mOnlyLogoView is set, only the back icon and title colour are skinned, and the bar background
 * and menu items are left alone.
 */
package org.velreren.video.qyskin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;

import app.router.core.RouterDispatcher;
import app.router.core.RouterUtils;
import app.router.core.skin.base.SkinView;
import app.router.core.skin.base.SkinSource;
import app.common.router.core.type.SkinScope;
import app.common.router.core.type.SkinType;
import app.theme2.ThemeUtils;
import display.compat.DensityUtils;

import org.velreren.basecore.widget.Titlebar;

public class SkinTitleBar extends Titlebar implements SkinView {
    /**
     * Converted from 5.5 dp to pixels once, when the class loads, and used as equal padding on all
     * four sides of the 2020 icons.
     */
    private static final int UI_2020_PADDING = DensityUtils.dpToPx(5.5f);
    /**
     * When true, both skin paths touch only the logo (and, in the default path, the title colour),
     * leaving the bar background and the menu container as they are.
     */
    private boolean mOnlyLogoView = false;
    /**
     * Colour for the plain default background; starts from the resource colour and follows each
     * later setTitlebarBackground call.
     */
    private int mDefaultBgColor;
    /**
     * Style flags read by the default path with 2020 first, then the 2019 opacity look, then the
     * 2019 look, then the plain style.
     */
    private boolean needUI2019 = false;
    private boolean needOpacityUI2019 = false;
    private boolean needUI2020 = false;

    public SkinTitleBar(Context context) {
        super(context);
        mDefaultBgColor = ContextCompat.getColor(getContext(), R.color.title_bar_bg_color);
    }

    public SkinTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultBgColor = ContextCompat.getColor(getContext(), R.color.title_bar_bg_color);
    }

    public SkinTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultBgColor = ContextCompat.getColor(getContext(), R.color.title_bar_bg_color);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SkinTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mDefaultBgColor = ContextCompat.getColor(getContext(), R.color.title_bar_bg_color);
    }

    private void applyDefaultSkin() {
        // A custom logo set through the base class is never replaced or re-padded by skinning.
        if (!mIsCustomLogo) {
            if (needUI2020) {
                mLogoView.setImageResource(R.drawable.phone_title_bar_back_ui_2020);
                // Padding is set in both branches so switching between styles does not keep the
                // 2020 padding on the older icons.
                mLogoView.setPadding(UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING);
            } else {
                if (needUI2019) {
                    mLogoView.setImageResource(R.drawable.phone_title_bar_back_normal_new);
                } else {
                    mLogoView.setImageResource(R.drawable.phone_title_bar_back_normal);
                }
                mLogoView.setPadding(0, 0, 0, 0);
            }
            mLogoView.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
        }
        if (!mOnlyLogoView) {
            setDefaultTitleBarBackground();
            setDefaultMenuContainer();
        }
        // The title colour is reset even in logo-only mode, since it sits outside the
        // mOnlyLogoView check.
        if (needUI2020) {
            mTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.base_level1_CLR));
        } else {
            mTitleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_gray_7_3));
        }
    }

    private void applyThemeSkin(SkinSource skin) {
        if (!mIsCustomLogo) {
            // Padding is cleared first so a previous 2020 default look does not inset the themed
            // back image.
            mLogoView.setPadding(0, 0, 0, 0);
            RouterUtils.setImageBackground(mLogoView, skin, "title_back");
        }
        if (!mOnlyLogoView) {
            // Each colour is looked up by a fixed skin key, with -1 passed as the last argument.
            RouterUtils.setViewBackgroundColor(SkinTitleBar.this, skin.getColor("topBarBgColor"), -1);
            RouterUtils.setTextColorByName(mTitleView, skin.getColor("titleTextColor"), -1);
            int id = -1;
            // Text items take the shared menu text colour; image items are matched by view id to a
            // skin image key, and unmatched ids keep their current image.
            for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
                View child = mMenuContainer.getChildAt(i);
                if (child instanceof TextView) {
                    RouterUtils.setTextColorByName(((TextView) child), skin.getColor("titleBarTextColor"), -1);
                } else if (child instanceof ImageView) {
                    id = child.getId();
                    if (id == R.id.phone_channel_share || (id == R.id.phone_toptips_circle_share)) {
                        RouterUtils.setImageBackground(((ImageView) child), skin, "top_channel_share");
                    } else if (id == R.id.phone_channel_search) {
                        RouterUtils.setImageBackground(((ImageView) child), skin, "search_root");
                    } else if (id == R.id.qy_media_view_top_title_feedback) {
                        RouterUtils.setImageBackground(((ImageView) child), skin, "feedback_help");
                    } else if (id == R.id.qy_media_view_ppq_top_title_scan_help) {
                        RouterUtils.setImageBackground(((ImageView) child), skin, "scan_help");
                    } else if (id == R.id.title_bar_right_del_state) {
                        RouterUtils.setImageBackground(((ImageView) child), skin, "phone_offline_delete_n");
                    } else if (id == R.id.title_bar_right_scanning_state) {
                        RouterUtils.setImageBackground(((ImageView) child), skin, "phone_search_scanning_n");
                    } else if (id == R.id.title_bar_category_img) {
                        RouterUtils.setImageBackground(((ImageView) child), skin, "top_cateLib_more");
                    } else if (id == R.id.title_bar_action_more) {
                        RouterUtils.setImageBackground(((ImageView) child), skin, "action_dot_more");
                    }
                }
            }
        }
    }

    @Override
    public void apply(SkinSource skin) {
        // A null skin leaves the bar unchanged.
        if (skin == null) {
            return;
        }
        switch (skin.skinType) {
            case TYPE_THEME:
                applyThemeSkin(skin);
                break;
            case TYPE_DEFAULT:
                applyDefaultSkin();
                break;
            // Operation skins fall through to the empty default branch, so the bar keeps whatever
            // look it already has.
            case TYPE_OPERATION:
            default:
                break;
        }
    }

    /**
     * Sets the default TitleBar background
     */
    private void setDefaultTitleBarBackground() {
        // Called before any colour or drawable is resolved, so the night-theme setting is in place
        // when the resources are read.
        ThemeUtils.applyNightTheme(getContext());
        if (needUI2020) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.base_bg2_CLR));
        } else {
            // The opacity flag is checked before needUI2019, so the opacity gradient wins when
            // both are true, as setNeedOpacityUI2019 leaves them.
            if (needOpacityUI2019) {
                setBackground(getContext().getDrawable(R.drawable.titlebar_gradient_opacity_bg));
            } else if (needUI2019) {
                setBackground(getContext().getDrawable(R.drawable.titlebar_gradient_bg));
            } else {
                // Plain style: reuses the colour last passed to setTitlebarBackground, or the
                // resource colour if none was.
                setBackgroundColor(mDefaultBgColor);
            }
        }
    }

    /**
     * 遍历mMenuContainer，并根据View的类型设置对应的颜色
     */
    private void setDefaultMenuContainer() {
        int id;
        int index;
        // Image items must carry an Integer tag, used as an index into the popup menu's items;
        // untagged images are skipped.
        for (int i = 0; i < mMenuContainer.getChildCount(); i++) {
            View child = mMenuContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setTextColor(mMenuItemTextColor);
            } else if (child instanceof ImageView) {
                if (child.getTag() instanceof Integer) {
                    Menu menu = mPopupMenu.getMenu();
                    id = -1;
                    index = ((Integer) child.getTag());
                    // In the 2020 and 2019 styles the search and filter items get fixed resources
                    // and skip the popup-menu lookup through continue; other ids fall to the
                    // lookup below.
                    if (needUI2020) {
                        id = child.getId();
                        if (id == R.id.phone_channel_search) {
                            ((ImageView) child).setImageResource(R.drawable.title_bar_search_ui_2020);
                            child.setPadding(UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING);
                            continue;
                        } else if (id == R.id.phone_filter_view) {
                            ((ImageView) child).setImageResource(R.drawable.category_filter_icon_2020);
                            child.setPadding(UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING, UI_2020_PADDING);
                            continue;
                        }
                    } else if (needUI2019) {
                        id = child.getId();
                        if (id == R.id.phone_channel_search) {
                            ((ImageView) child).setImageResource(R.drawable.title_bar_search_new);
                            child.setPadding(0, 0, 0, 0);
                            continue;
                        } else if (id == R.id.phone_filter_view) {
                            ((ImageView) child).setImageResource(R.drawable.category_filter_icon_new);
                            continue;
                        }
                    }
                    // The bounds check skips tags outside the menu, for example index 3 on a menu
                    // of 3 items; items without an icon keep their current image.
                    if (menu != null && index >= 0 && index < menu.size()) {
                        MenuItem item = menu.getItem(index);
                        if (item != null && item.getIcon() != null) {
                            ((ImageView) child).setImageDrawable(item.getIcon());
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否需要新ui
     *
     * @param needNewUI 默认不需要
     */
    public void setNeedNewUI(boolean needNewUI) {
        this.needUI2019 = needNewUI;
    }

    /**
     * 是否需要半透明新ui
     *
     * @param needOpacityNewUI 默认不需要
     */
    public void setNeedOpacityNewUI(boolean needOpacityNewUI) {
        // Turning the opacity look on also turns the 2019 look on, since both flags take the same
        // value; turning it off clears both.
        this.needUI2019 = needOpacityNewUI;
        this.needOpacityUI2019 = needOpacityNewUI;
    }

    /**
     * 是否需要半透明新ui
     *
     * @param needOpacityUI2019 默认不需要
     */
    public void setNeedOpacityUI2019(boolean needOpacityUI2019) {
        this.needUI2019 = needOpacityUI2019;
        this.needOpacityUI2019 = needOpacityUI2019;
    }

    /**
     * 是否需要新ui
     * UI2019
     *
     * @param needUI2019 默认不需要
     */
    public void setNeedUI2019(boolean needUI2019) {
        this.needUI2019 = needUI2019;
    }

    /**
     * 是否需要新ui
     * UI2020
     *
     * @param needUI2020 默认不需要
     */
    public void setNeedUI2020(boolean needUI2020) {
        // The bold title is applied at once if the title view exists, while the colours and icons
        // wait for the next apply; passing false leaves the typeface bold.
        this.needUI2020 = needUI2020;
        if (mTitleView != null) {
            mTitleView.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.BOLD));
        }
    }

    /**
     * 是否只显示logo
     */
    public void setOnlyLogoView(boolean mOnlyLogoView) {
        // Read only when a skin is next applied.
        this.mOnlyLogoView = mOnlyLogoView;
    }

    @Override
    public void setTitlebarBackground(int color) {
        super.setTitlebarBackground(color);
        // The base class applies the colour right away; storing it also makes later default-skin
        // passes in the plain style reuse it.
        mDefaultBgColor = color;
    }

    /**
     * 设置night状态下UI
     */
    public void updateNightModeUI() {
        // Reads the skin currently stored for the all-views scope in the dispatcher's store.
        SkinSource skin = RouterDispatcher.getInstance().skinStore.get(SkinScope.SCOPE_ALL);
        // A themed skin keeps its background; only the default look, or no skin at all, is rebuilt
        // for the night theme.
        if (skin == null || skin.skinType == SkinType.TYPE_DEFAULT) {
            setDefaultTitleBarBackground();
        }
    }
}
