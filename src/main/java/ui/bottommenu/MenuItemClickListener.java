/*
 * Handles a click on an enabled menu row. It closes the dialog when the builder is cancelable and
 * the adapter's dialog is set and showing. It then sends the click, by row position, to the target
 * held in the builder's callback.
 */
package ui.bottommenu;

import android.view.View;

import app.profile.edit.CropParams;

/**
 * Item点击事件
 */

public class MenuItemClickListener implements View.OnClickListener {

    public final BottomMenuDialog.Builder.MenuAdapter adapter;
    public final BottomMenuDialog.Builder.MenuAdapter.MenuViewHolder holder;

    public MenuItemClickListener(BottomMenuDialog.Builder.MenuAdapter adapter, BottomMenuDialog.Builder.MenuAdapter.MenuViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.builder.cancelable) {
            if (adapter.dialog != null && adapter.dialog.isShowing()) {
                adapter.dialog.dismiss();
            }
        }
        if (adapter.builder.callback != null) {
            // The layout position is read from the holder at click time, so it reflects the row's
            // current place rather than its position at bind time.
            int pos = holder.getLayoutPosition();
            // Any non-null callback must be a CropParams, or this cast throws ClassCastException.
            CropParams params = (CropParams) adapter.builder.callback;
            // 按点击位置分发，第三项仅在启用时单独处理
            if (pos == 0) {
                params.target.onFirstOptionClick();
            } else if (pos == 1) {
                params.target.onSecondOptionClick();
            } else if (pos == 2 && params.hasThirdOption) {
                params.target.onThirdOptionClick();
            } else {
                params.target.onOtherOptionClick();
            }
        }
    }

}
