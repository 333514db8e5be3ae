/*
 * Click handler for the confirm button: it gives the dialog and BUTTON_POSITIVE to the builder's
 * clickListener, then dismisses the dialog.
 */
package app.router.ui;

import android.content.DialogInterface;
import android.view.View;

import java.util.Objects;

/**
 * 确认的事件
 */
public class PositiveClickListener implements View.OnClickListener {

    public final CustomDialog.Builder builder;
    public final CustomDialog dialog;

    public PositiveClickListener(CustomDialog.Builder builder, CustomDialog dialog) {
        super();
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // clickListener must be set on the builder before the button is clicked, because it is
        // called with no null check.
        builder.clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        Objects.requireNonNull(builder);
        dialog.dismiss();
    }
}
