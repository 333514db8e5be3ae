/*
 * Wraps the back popup: it inflates the layout, keeps references to its parts, and owns the
 * PopupWindow that BackPopupShower shows and that the touch and animation classes move. Position
 * changes go through updatePosition, which does nothing while the window is hidden. The slide
 * guide starts hidden until BackSlideGuideRunnable reveals it.
 */
package app.back;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.cache2.ExecutorHolder;
import display.compat.DensityUtils;

import com.iqiyi.beat.R;

public class BackPopupView {
    public Context context;
    public View anchorView;
    public View contentView;
    public String popupTag;

    public PopupWindow popupWindow;
    public LinearLayout container;
    public TextView contentText;
    public TextView tipsText;
    public ImageView logoView;
    public LinearLayout guideView;

    public BackPopupView(View anchorView, String popupTag) {
        context = anchorView.getContext();
        this.anchorView = anchorView;
        this.popupTag = popupTag;

        // Makes sure the shared executor in ExecutorHolder exists; the returned value is not kept.
        ExecutorHolder.getExecutor();
        // 构建布局
        contentView = LayoutInflater.from(context).inflate(R.layout.back_popupwindow_content, null);
        container = contentView.findViewById(R.id.popup_container);
        contentText = contentView.findViewById(R.id.popup_content);
        tipsText = contentView.findViewById(R.id.popup_tips);
        logoView = contentView.findViewById(R.id.popup_logo);
        guideView = contentView.findViewById(R.id.popup_guide);
        guideView.setVisibility(View.GONE);
        // 创建PopupWindow
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(28.0f));
        // Not focusable, so key events and input focus stay with the window underneath; touchable,
        // so the listeners on the content still get taps and drags; outside touches are not
        // delivered to it.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * Recolors the container's existing background in place, keeping its shape; a background that
     * is neither a GradientDrawable nor a ColorDrawable, or none at all, is left unchanged.
     */
    public final void applyBackground(int color) {
        GradientDrawable gradientDrawable;
        ColorDrawable colorDrawable;
        Drawable drawable = container.getBackground();
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            colorDrawable = (ColorDrawable) drawable;
            colorDrawable.setColor(color);
        }
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    // X轴从最右边往左边滑动，则偏移量为负
    public void updatePosition(int x, int y) {
        if (isPopupShowing()) {
            // -1 keeps the current width and height, and true forces the window to reposition even
            // if the position looks unchanged.
            popupWindow.update(x, y, -1, -1, true);
            // 内容视图同步水平平移
            popupWindow.getContentView().setTranslationX(x);
        }
    }
}
