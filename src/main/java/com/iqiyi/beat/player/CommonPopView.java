package com.iqiyi.beat.player;

import android.content.Context;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.lxj.xpopup.core.CenterPopupView;

import app.player.PopupController;

/**
 * The app's two-button question in the middle of the screen: a message, a cancel and a confirm
 * button (each with its text colour); a tap closes the popup and tells the controller, whose
 * dismiss() is the confirm.
 */
public final class CommonPopView extends CenterPopupView {
    private final PopupController controller;
    private final String message;
    private final String cancelText;
    private final String confirmText;
    private final int cancelColor;
    private final int confirmColor;

    public CommonPopView(Context context, PopupController controller, String message, String cancelText,
                         String confirmText, int cancelColor, int confirmColor) {
        super(context);
        this.controller = controller;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.cancelColor = cancelColor;
        this.confirmColor = confirmColor;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_permission_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView title = findViewById(R.id.txTitle);
        TextView cancel = findViewById(R.id.cancel);
        TextView confirm = findViewById(R.id.sure);
        // A null text or a zero colour keeps what the layout gives.
        if (message != null) {
            title.setText(message);
        }
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        if (confirmText != null) {
            confirm.setText(confirmText);
        }
        if (cancelColor != 0) {
            cancel.setTextColor(cancelColor);
        }
        if (confirmColor != 0) {
            confirm.setTextColor(confirmColor);
        }
        cancel.setOnClickListener(v -> {
            dismiss();
            if (controller != null) {
                controller.cancel();
            }
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (controller != null) {
                controller.dismiss();
            }
        });
    }
}
