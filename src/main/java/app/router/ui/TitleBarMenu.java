/*
 * Builds and manages the right side of a web container's navigation bar: a holder view, a default
 * share button, and a more button that toggles a popup menu. onContainerReady must run first,
 * because it creates these views and registers the HIDE_MENU and SHOW_MENU bridge handlers, which
 * hold this object and call layoutRightViews. Page callbacks drive the default button.
 * onPageStarted clears the holder, and onProgressChanged adds the share button once loading has
 * progressed, unless a page has asked for its own menu (menuShown) or the container's flagC has
 * been cleared.
 */
package app.router.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iqiyi.beat.R;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.util5.StringUtils;
import app.debuglog.DebugLog;
import app.jsbridge.registry.BridgeState;
import app.webview.chrome.ContainerEventAdapter;
import app.web.timing.JsHandlerRegistry;
import app.web.timing.LegacyJsHandlerRegistry;

public class TitleBarMenu extends ContainerEventAdapter {
    /**
     * These keys are registered with JsHandlerRegistry in onContainerReady.
     */
    public final static String hideMenuKey = BridgeState.actionPrefix + "HIDE_MENU";
    public final static String showMenuKey = BridgeState.actionPrefix + "SHOW_MENU";
    /**
     * Guards menuShown between ShowMenuAction, called from the bridge, and onProgressChanged.
     */
    public static final Object menuLock = new Object();

    // topbar components
    public QYWebContainer container;
    public LinearLayout menuLayout;
    public ImageView moreButton;
    public ImageView shareButton;
    public PopupWindow menuPopup;

    /**
     * Right-aligned holder inside the navigation bar; it is null until onContainerReady runs, and
     * every handler checks it or relies on it.
     */
    public RelativeLayout menuContainer;

    /**
     * Set by ShowMenuAction. Once true, onProgressChanged no longer adds the default share button.
     */
    public boolean menuShown;


    @Override
    public void onBackgroundChanged(Drawable newDrawable) {
        // Applies new backgrounds to the popup's item layout only.
        if (menuLayout != null && newDrawable != null) {
            menuLayout.setBackgroundDrawable(newDrawable);
        }
    }

    @Override
    public void onContainerReady(QYWebContainer container) {
        // container is dereferenced here, so the callback requires a non-null container.
        DebugLog.infoArgs("QYWebWndClassImpleAll",
                "container  "
                , container
                , ", getNavigationBar  "
                , container.nav
        );
        this.container = container;

        FrameLayout navigationBar = container.nav;

        // menu container
        menuContainer = new RelativeLayout(this.container);
        FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity END with CENTER_VERTICAL pins the holder to the trailing end of the navigation
        // bar.
        menuParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        menuContainer.setLayoutParams(menuParams);
        navigationBar.addView(menuContainer);

        // share button
        shareButton = new ImageView(this.container);
        shareButton.setImageResource(R.drawable.webview_share_drawable);
        // The share button is created here but is added to the holder only by addShareButton.
        shareButton.setOnClickListener(new ShareClickListener(this));

        // more
        moreButton = new ImageView(this.container);
        moreButton.setImageResource(R.drawable.webview_more_operation);
        moreButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams mLayoutParames = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The more button is not added here; layoutRightViews adds it when a page menu has several
        // entries.
        moreButton.setPadding(0, 0, dpToPx(3), 0);
        moreButton.setLayoutParams(mLayoutParames);

        // more menu as popup
        if (this.container != null) {
            View menuView = LayoutInflater.from(this.container).inflate(R.layout.phone_common_webview_menu, null);
            menuLayout = (LinearLayout) menuView.findViewById(R.id.common_webview_menu_parent);
            menuPopup = new PopupWindow(menuView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置 PopupWindow 获取焦点属性
            menuPopup.setFocusable(true);
            // 设置 PopupWindow 点击空白处消失属性
            menuPopup.setOutsideTouchable(true);
            // 点击PopupWindow 之外View 设置
            menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置PopupWindow 动画效果
            menuPopup.setAnimationStyle(R.style.top_menu_anim);

            // The more button toggles the popup only once the popup exists.
            moreButton.setOnClickListener(new MoreToggleListener(this));
        }


        // The handlers are registered after the views exist, because both of them dereference
        // menuContainer and, through layoutRightViews, moreButton and menuLayout.
        JsHandlerRegistry.getInstance().register(hideMenuKey, new HideMenuAction(this));
        JsHandlerRegistry.getInstance().register(showMenuKey, new ShowMenuAction(this));
    }

    /**
     * 重置菜单
     */
    @Override
    public void onPageStarted(QYWebviewCorePanel panel, WebView view, String url, Bitmap icon) {
        // When the panel has a share popup, flagC is set back to true, so addShareButton can act
        // on the new page.
        if (panel.getSharePopWindow() != null) {
            if (panel.hostActivity instanceof QYWebContainer) {
                ((QYWebContainer) panel.hostActivity).flagC = true;
            }
        }

        // Emptying the holder lets addShareButton's child-count check pass again on the new page.
        if (menuContainer != null) {
            menuContainer.removeAllViews();
        }
    }

    @Override
    public synchronized void onProgressChanged(QYWebContainer outerContainer, int newProgress) {
        // 外部配置不展示默认分享按钮
        QYWebviewCorePanel panel = outerContainer.panel;
        // The container's configuration can turn the default share button off completely.
        if (panel != null && panel.getWebViewConfiguration() != null && panel.getWebViewConfiguration().hideShareBtn) {
            return;
        }

        synchronized (menuLock) {
            // Once progress passes 88 and no page menu has been requested, addShareButton runs;
            // repeated calls after that add nothing, because the holder already has a child.
            if (newProgress > 88 && !menuShown) {
                addShareButton();
            }
        }
    }

    /**
     * 更新菜单布局数据
     * 1、单个按钮直接显示
     * 2、多个按钮放入弹出菜单
     */
    public void layoutRightViews(Activity context, View[] listChild) {
        // flagC is cleared first, even for a null or empty array, so addShareButton will not
        // replace a page menu with the default button.
        if (context instanceof QYWebContainer) {
            ((QYWebContainer) context).flagC = false;
        }

        if (listChild == null || listChild.length <= 0) {
            return;
        }

        //单个按钮直接显示
        if (listChild.length == 1) {
            // A single view replaces the holder's contents directly.
            menuContainer.removeAllViews();
            menuContainer.addView(listChild[0]);
        } else {
            menuContainer.removeAllViews();

            // With several views, the holder gets only the 35dp-wide more button with a 3dp right
            // margin, and every view goes into the popup's layout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dpToPx(35), RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.rightMargin = dpToPx(3);
            menuContainer.addView(moreButton, lp);

            menuLayout.removeAllViews();
            for(View view: listChild) {
                menuLayout.addView(view);
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 3dp at density 2.0 gives 3 * 2.0 + 0.5
     * = 6.5, which is truncated to 6. Without a container the density is 0, so every input gives
     * 0.
     */
    public int dpToPx(float dpValues) {
        Resources res = null;
        DisplayMetrics dm = null;

        if (this.container != null) {
            res = this.container.getResources();
            if (res == null) {
                res = Resources.getSystem();
            }

            if (res != null) {
                dm = res.getDisplayMetrics();
            }
        }

        float density = dm != null ? dm.density : 0.0F;
        return (int) (dpValues * density + 0.5f);
    }

    /**
     * 添加分享按钮
     */
    public void addShareButton() {

        //如果childCount不为0，代表已经添加了数据，直接返回
        if (menuContainer == null || menuContainer.getChildCount() != 0) {
            return;
        }

        // flagC must be true. It is cleared by HideMenuAction, by ShowMenuAction when "share" is
        // false, and by layoutRightViews, and set by onPageStarted.
        if (container.flagC && container != null) {
            menuContainer.removeAllViews();

            // 全局配置
            RelativeLayout.LayoutParams layoutParams;
            QYWebviewCorePanel panel = container.panel;
            // A custom menu URL together with menuStyle 1 shows the more icon with a 6dp margin;
            // otherwise the share icon gets a 10dp margin. Either way, the click still goes to
            // ShareClickListener.
            if (panel != null && !StringUtils.isEmpty(panel.getWebViewConfiguration().customMenuUrl)
                    && container.panel.getWebViewConfiguration().menuStyle == 1) {
                shareButton.setImageResource(R.drawable.webview_more_operation);
                shareButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = dpToPx(6);
            } else {
                shareButton.setImageResource(R.drawable.webview_share_drawable);
                shareButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = dpToPx(10);
            }

            shareButton.setLayoutParams(layoutParams);
            menuContainer.addView(shareButton);
            DebugLog.infoArgs("QYWebWndClassImpleAll", " mTitleBarRightView.addView(mShareButton)", menuContainer);
        }
    }

    @Override
    public void onContainerInit(QYWebContainer container, QYWebContainerConf conf, LegacyJsHandlerRegistry mJsHandlerRegistry) {
    }
}
