/*
 * Dismisses the menu dialog on click when the builder allows it, then passes the click on to the
 * builder's own listener.
 */
package ui.bottommenu;

import android.view.View;

/**
 * 点击后自动dismiss的点击事件
 */

public class AutoDismissClickListener implements View.OnClickListener {

    public final BottomMenuDialog.Builder builder;
    public final BottomMenuDialog dialog;

    public AutoDismissClickListener(BottomMenuDialog.Builder builder, final BottomMenuDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the listener runs while the dialog is already closing; a null
        // listener just closes the dialog.
        if (builder.cancelable) {
            dialog.dismiss();
        }
        if (builder.clickListener != null) {
            builder.clickListener.onClick(v);
        }
    }

}
