/*
 * Runnable that recolors a web container's navigation bar, its title-bar menu icons and the status
 * bar from five color strings and a mode. Each string goes through Color.parseColor, so a value it
 * rejects throws IllegalArgumentException partway through, after some views are already changed.
 * The two gradient strings paint a left-to-right gradient behind the status bar.
 */
package app.webview.chrome;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

import app.common.base.statusbar.StatusBarHelper;
import app.router.ui.TitleBarMenu;

public class ToolbarThemeApplier implements Runnable {
    public final String textColor;
    public final String iconColor;
    public final QYWebContainer container;
    public final String gradientStart;
    public final String gradientEnd;
    public final int mode;

    @Override
    public void run() {
        // Without a navigation bar nothing changes, including the status bar.
        if (container.nav == null) {
            return;
        } else {
            container.nav.setBackgroundColor(0);
            container.nav.titleView.setTextColor(Color.parseColor(textColor));
            // The divider is hidden unless both gradient ends are opaque white.
            container.nav.divider.setVisibility(View.GONE);

            // Menu tinting applies only when the adapter is a TitleBarMenu. Each button is
            // null-checked separately, and only the menu container's first child is recolored, and
            // only if it is a TextView.
            if (container.adapter != null && container.adapter instanceof TitleBarMenu) {

                if (((TitleBarMenu) container.adapter).shareButton != null) {
                    ((TitleBarMenu) container.adapter).shareButton.setColorFilter(Color.parseColor(iconColor));
                }

                if (((TitleBarMenu) container.adapter).moreButton != null) {
                    ((TitleBarMenu) container.adapter).moreButton.setColorFilter(Color.parseColor(iconColor));
                }

                if (((TitleBarMenu) container.adapter).menuContainer != null) {
                    View _view = ((TitleBarMenu) container.adapter).menuContainer.getChildAt(0);
                    if ((_view instanceof TextView)) {
                        ((TextView) _view).setTextColor(Color.parseColor(iconColor));
                    }
                }
            }

            container.nav.backButton.setColorFilter(Color.parseColor(iconColor));
            container.nav.closeButton.setColorFilter(Color.parseColor(iconColor));

            // Example: "#FFFFFF" for both ends parses to 0xffffffff, so the divider is shown
            // again. "#FFFFFE" for either end keeps it hidden.
            if (Color.parseColor(gradientStart) == 0xffffffff && Color.parseColor(gradientEnd) == 0xffffffff) {
                container.nav.divider.setVisibility(View.VISIBLE);
            }

            // Mode -1 chooses from the start color: a light start gets darkFontWithAlpha(true,
            // 0.2f), and a dark start gets darkFont(false). Mode 1 always gets the alpha variant.
            // Every other mode uses keyboard mode 2 with darkFont(false).
            if (mode == -1) {
                if (!this.container.isLightColor(Color.parseColor(this.gradientStart))) {
                    StatusBarHelper.with(this.container).keyboardMode(true, 16).darkFont(false).apply();
                } else {
                    StatusBarHelper.with(this.container).keyboardMode(true, 16).darkFontWithAlpha(true, 0.2f).apply();
                }
            } else if (mode != 1) {
                StatusBarHelper.with(this.container).keyboardMode(true, 2).darkFont(false).apply();
            } else
                StatusBarHelper.with(this.container).keyboardMode(true, 16).darkFontWithAlpha(true, 0.2f).apply();

            int[] colors = {Color.parseColor(gradientStart), Color.parseColor(gradientEnd)};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // Type 0 is GradientDrawable.LINEAR_GRADIENT.
            gradientDrawable.setGradientType(0);
            this.container.statusBarSpacer.setBackground(gradientDrawable);
        }
    }

    public ToolbarThemeApplier(QYWebContainer qYWebContainer, String textColor, String iconColor,
                               String gradientStart, String gradientEnd, int mode) {
        this.container = qYWebContainer;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.mode = mode;

    }
}
