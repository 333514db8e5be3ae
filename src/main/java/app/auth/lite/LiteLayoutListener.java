/*
 * Reacts to keyboard and layout events on the lite account page in portrait mode: it resizes the
 * content view to the visible area and decides whether the panel must cover the player. Cover is
 * chosen by comparing minHeight plus the keyboard height with maxHeight, the screen height left
 * below a 16:9 strip of the screen width, and each change is broadcast locally. Landscape skips
 * resizing, and a keyboard height change in landscape always requests cover.
 */
package app.auth.lite;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.lite.ui.PassportUtils;
import app.util5.StringUtils;
import app.authcheck.PassportHelper;
import ui.keyboard.KeyboardUtils;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LiteLayoutListener implements KeyboardUtils.KeyboardStatusCallback {

    public final LiteAccountActivity activity;
    /**
     * 115 dp in pixels, added back for some login pages while the keyboard is open and subtracted
     * from minHeight.
     */
    public final int keyboardOffset;
    public int minHeight;
    public int maxHeight;
    /**
     * Last cover state broadcast; it starts false, so a false request before any true one sends
     * nothing.
     */
    public boolean coverPlayer;

    public LiteLayoutListener(LiteAccountActivity activity) {
        this.activity = activity;
        keyboardOffset = StringUtils.dpToPx(115.0F);
        // Panel height needed besides the keyboard: 365 dp less the offset, so 250 dp in pixels.
        minHeight = StringUtils.dpToPx(365.0F) - keyboardOffset;
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Example: a 1080 x 2340 screen gives width 1080 * 9 / 16 = 607 and maxHeight 2340 - 607 =
        // 1733 pixels, the room below a 16:9 player.
        int width = dm.widthPixels * 9 / 16;
        int height = dm.heightPixels;
        maxHeight = height - width;
    }

    @Override
    public void onKeyboardStateChanged(boolean keyboardPop) {
        // pendingFlag is updated even in landscape, before the early return.
        activity.pendingFlag = keyboardPop;
        if (activity.isLandscapeMode()) {
            PassportHelper.logPassport("LiteAccountActivity--->", "now is landspace ,so return");
            return;
        }

        // A 16 dp spacer is restored while the keyboard is hidden and collapsed to 0 while it
        // shows.
        int height = StringUtils.dpToPx(16.0F);
        boolean cover = false;
        if (activity.emptyView != null) {
            ViewGroup.LayoutParams layoutParams = activity.emptyView.getLayoutParams();
            if (keyboardPop) {
                layoutParams.height = 0;
            } else {
                layoutParams.height = height;
            }
            activity.emptyView.setLayoutParams(layoutParams);
        }
        if (keyboardPop) {
            // 键盘高度未知时从本地存储读取
            if (KeyboardUtils.keyboardHeight == 0) {
                KeyboardUtils.keyboardHeight = PassportUtils.getIntPreference(activity, "sp_keyboard_height", 0);
            }
            int keyboardHeight = KeyboardUtils.keyboardHeight;
            // Example: minHeight 750 px and keyboardHeight 1000 px give 1750 > 1733, so the panel
            // covers the player.
            if (minHeight + keyboardHeight > maxHeight) {
                cover = true;
            }
        }
        // A hidden keyboard leaves cover false, so uncovering is broadcast only if the player was
        // covered.
        setCoverPlayer(cover);
    }

    @Override
    public void onKeyboardHeightChanged(int heightDiff) {
        if (activity.isLandscapeMode()) {
            setCoverPlayer(true);
            return;
        }
        // A sum exactly equal to maxHeight still fits, so the player stays uncovered.
        if (heightDiff + minHeight <= maxHeight) {
            setCoverPlayer(false);
        } else {
            setCoverPlayer(true);
        }
    }

    @Override
    public void onLayoutChanged(boolean imeOpen, Rect layoutRect, View contentView) {
        if (activity.isLandscapeMode()) {
            return;
        }

        // Starts from the bottom of the visible rect, so the content view ends above the keyboard.
        int height = layoutRect.bottom;
        // 键盘弹出时，这些登录页额外增加高度
        if (imeOpen && ("LiteSmsLoginUI".equals(activity.pageTitle) || "LiteEmailPwdLoginUI".equals(activity.pageTitle) || "LitePhonePwdLoginUI".equals(activity.pageTitle))) {
            height += keyboardOffset;
        }
        // 华为设备：可见区域顶部低于状态栏时使用整个窗口高度
        if (StringUtils.isHuaweiDevice()) {
            int statusBarHeight = KeyboardUtils.getStatusBarHeight(activity);
            if (layoutRect.top > statusBarHeight) {
                PassportHelper.logPassport("LiteAccountActivity--->", "onGlobalLayout:is huawei pop");
                height = activity.getWindow().getDecorView().getHeight();
                PassportHelper.logPassport("LiteAccountActivity--->", "onGlobalLayout:hei:" + height);
            }
        }
        // The height is written into the existing params, so requestLayout is needed for it to
        // take effect.
        contentView.getLayoutParams().height = height;
        contentView.requestLayout();
    }

    public final void setCoverPlayer(boolean isCoverPlayer) {
        // Broadcasts only on a change, so repeated identical calls send nothing.
        if (coverPlayer != isCoverPlayer) {
            coverPlayer = isCoverPlayer;
            Intent intent = new Intent("IPassportAction.BroadCast.LITE_COVER_PLAYER");
            intent.putExtra("isCoverPlayer", coverPlayer);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

}
